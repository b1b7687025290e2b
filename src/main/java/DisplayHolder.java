/*
 * Caches the MIDlet's Display in a static field for shared access.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class DisplayHolder {
  public static Display display;
  
  public static void setDisplay(MIDlet owner) {
    display = Display.getDisplay(owner);
  }
}
