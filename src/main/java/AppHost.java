import javax.microedition.midlet.MIDlet;

/**
 * Services the MIDlet offers to the shared game code: the MIDlet itself, quitting, and creating
 * the game screen.
 */
public interface AppHost
{
    public MIDlet getMidlet();
    public void quit();
    public Game createScreen(int fp, int fn);
}
