import javax.microedition.midlet.MIDlet;

/**
 * Services the MIDlet offers to the shared game code: the MIDlet itself, quitting, and creating
 * the game.
 */
public interface AppHost
{
    public MIDlet getMidlet();
    public void quit();
    public Game createGame(int screenWidth, int screenHeight);
}
