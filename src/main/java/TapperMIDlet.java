/*
 * MIDlet host for the game: construction registers it in AppHolder and starts the GameScreen loop
 * at 15 frames per second. startApp puts that screen on the display, and createGame supplies a
 * GameScreen2. quit runs destroyApp, which quits the screen, and then notifies the platform that
 * the MIDlet is destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TapperMIDlet extends MIDlet implements AppHost
{
    private GameScreen screen;
    private static AppHolder holder= null;


    public TapperMIDlet()
    {
        holder = new AppHolder(this);
        screen = new GameScreen();
        screen.setFrameRate(15);
        screen.startLoop();
    }
    protected void showScreen()
    {
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp()
    {
        Game.pause();
    }

    public MIDlet getMidlet() {
        return this;
    }
    
    protected void destroyApp(boolean unconditional)
    {
        screen.quit();
        screen = null;
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
    /**
     * Supplies the concrete game that GameScreen asks its host to create.
     */
    public Game createGame(int screenWidth, int screenHeight) {
        return new GameScreen2(screenWidth, screenHeight);
    }



    protected void startApp()
    {
        DisplayHolder.setDisplay(this);
        showScreen();
    }
}
