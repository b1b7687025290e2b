/*
 * Holds program-wide static state: grid, tile and map sizes, the current displayable and active
 * KeyCanvas, cache and settings tables, and the commands. drawRotatedRegion turns a degree or flag
 * value into a Sprite transform and draws a whole image with it. KeyFlashTask reads activeScreen
 * through getActiveScreen.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameState {
  public static boolean active;
  
  public static int tileColumns = 4;
  
  public static int tileRows = 3;
  
  private static KeyCanvas screen;
  
  private static Command okCommand;
  
  private static Command cancelCommand;
  
  private static MenuCanvas keyState = new MenuCanvas(null);
  
  public static int gridWidth = 5;
  
  public static int gridHeight = 5;
  
  public static int mapWidth = 128;
  
  public static int mapHeight = 128;
  
  public static Displayable currentDisplayable = null;
  
  public static KeyCanvas activeScreen = null;
  
  public static boolean showingMenu = false;
  
  public static boolean loaded = false;
  
  static Hashtable resourceCache = new Hashtable<>();
  
  static Hashtable spriteCache = new Hashtable<>();
  
  static Vector pendingTasks = new Vector<>();
  
  public static Hashtable settings = new Hashtable<>();
  
  private static int frameCounter = 0;
  
  private static boolean initialized = false;
  
  private static Thread gameThread = null;
  
  static boolean needsRedraw = false;
  
  static Canvas canvas = null;
  
  static Stage stage = null;
  
  /**
   * Maps 90 to TRANS_ROT270 and 270 to TRANS_ROT90, so the angle runs the other way from the
   * Sprite constant's name. 8192 gives a mirror and 16384 a mirrored 180 degree turn. Any other
   * value leaves rotation at 0 (TRANS_NONE), so the image is drawn unchanged.
   */
  public static void drawRotatedRegion(Graphics gfx, Image sprite, int x, int y, int anchor, int transform) {
    int rotation = 0;
    switch (transform) {
      case 90:
        rotation = Sprite.TRANS_ROT270;
        break;
      case 180:
        rotation = Sprite.TRANS_ROT180;
        break;
      case 270:
        rotation = Sprite.TRANS_ROT90;
        break;
      case 8192:
        rotation = Sprite.TRANS_MIRROR;
        break;
      case 16384:
        rotation = Sprite.TRANS_MIRROR_ROT180;
        break;
    } 
    // The source region is always the full image, so only the transform and anchor change the
    // result.
    gfx.drawRegion(sprite, 0, 0, sprite.getWidth(), sprite.getHeight(), rotation, x, y, anchor);
  }
  
  static Command getOkCommand() {
    return okCommand;
  }
  
  static Command getCancelCommand() {
    return cancelCommand;
  }
  
  /**
   * Returns the screen that GameScreen hands on as activeScreen.
   */
  static KeyCanvas getActiveScreen() {
    return activeScreen;
  }
}
