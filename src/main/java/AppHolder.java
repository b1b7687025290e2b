/**
 * Constructing one stores the given host in the static app field.
 */
public class AppHolder {

    public static AppHost app = null;

    public AppHolder(AppHost inApp) {
        app = inApp;

    }
}
