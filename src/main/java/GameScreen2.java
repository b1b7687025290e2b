/*
 * Sets up shared game state and keeps part of it in RecordStore records. The constructor creates
 * LocaleStrings and LevelTable, reads settings, notes whether the key store exists, loads high
 * scores, then loads locale strings and the menu font. Scores are kept one per record as
 * name:count and settings as two bytes in record 1, and addHighScore ranks new scores into the
 * loaded table. Storage errors are caught and ignored, so current values stay. Each render counts
 * timeRemaining down by the wall-clock milliseconds since the previous frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameScreen2 extends Game {
   public static String spritesImage = "sprites_60";

   public static String bkg1Image = "bkg1_60";

   public static String bkg2Image = "bkg2_60";

   public static String bkgMiniImage = "bkgmini_60";

   public static String tipImage = "tip_60";

   public static String girlsImage = "girls_60";

   public static String mugsImage = "mugs_60";

   public static String splashImage = "splash_60";

   public static String menuFontImage = "menufont_60";

   public static String midwayLogoImage = "midwaylogo_60";

   public static String mentLogoImage = "mentlogo_60";

   public static String thqLogoImage = "thqlogo_60";

   public static String arrowsImage = "arrows_60";

   public static String sprayName = "spray";

   public static String langStoreName = "tapperLang";

   public static String scoresStoreName = "tapperScores";

   public static String keyStoreName = "tapperKey";

   /**
    * Ordered by count, highest first, with LocaleStrings.highScoreSlots.length entries;
    * addHighScore indexes it, so loadScores has to run first.
    */
   public static NameCount[] highScores;

   public static int language = 0;

   public static boolean languageChosen = false;

   public static String gameName = "tapper";

   public static String version = "1.0";

   static String initialChar = "A";

   static String pendingText = "";

   static boolean ready = false;

   public static boolean hasKeyStore = false;

   public static boolean loggedIn = false;

   public static Image fontImage;

   public static BitmapFont loader;

   public static long lastTime;

   /**
    * Milliseconds; render lowers it each frame and holds it at 0.
    */
   public static int timeRemaining = 10000;

   /**
    * Makes the first render take lastTime from the current time, so that frame subtracts about 0
    * rather than the gap since an old lastTime.
    */
   public boolean firstFrame = true;

   /**
    * Inserts count into the sorted highScores table, keeping it in descending order, and returns
    * the slot it took, or -1 when count is not strictly above every entry. Ties rank below
    * existing entries. The loop runs over LocaleStrings.highScoreSlots.length, which loadScores
    * also uses to size highScores.
    */
   public static int addHighScore(String name, int count) {
      for (int i = 0; i < LocaleStrings.highScoreSlots.length; ++i) {
         if (count > highScores[i].count) {
            // Pushes lower entries down one slot and drops the last; copyFrom reuses the existing
            // objects. With counts 500, 300, 100 and a new 400: i is 1, 300 moves to slot 2, 400
            // goes into slot 1, and 1 is returned.
            for (int j = highScores.length - 1; j > i; --j) {
               highScores[j].copyFrom(highScores[j - 1]);
            }
            highScores[i] = new NameCount(name, count);
            return i;
         }
      }
      return -1;
   }

   public static void loadScores() {
      highScores = new NameCount[LocaleStrings.highScoreSlots.length];
      // Each slot starts as "---" with 0, so a missing or unreadable store leaves placeholders
      // that any positive score beats.
      for (int i = 0; i < highScores.length; highScores[i++] = new NameCount("---", 0));
      RecordStore records = null;
      try {
         // false stops the store being created; if it is absent the call throws and the
         // placeholders stay.
         records = RecordStore.openRecordStore(scoresStoreName, false);
         for (int i = 0; i < highScores.length; ++i) {
            // Record IDs start at 1, so slot i reads record i + 1; a missing record throws, which
            // ends the loop and leaves the later slots as placeholders.
            byte[] record = records.getRecord(i + 1);
            String recordStr = new String(record);
            int colon = recordStr.indexOf(':');
            if (colon >= 0) {
               String name = recordStr.substring(0, colon);
               // Short names are padded with spaces to three characters, e.g. "AB" becomes "AB ".
               while (name.length() < 3) {
                  name = name + " ";
               }
               // Takes the text after the first colon as the count, so "AB :400" gives 400; a
               // non-numeric count throws and stops loading at that slot.
               int count = Integer.valueOf(recordStr.substring(colon + 1, recordStr.length()));
               highScores[i] = new NameCount(name, count);
            }
         }
      } catch (Exception e) {
      } finally {
         try {
            if (records != null) {
               records.closeRecordStore();
            }
         } catch (Exception e) {
         }
      }
   }

   public static void saveScores() {
      try {
         RecordStore records = RecordStore.openRecordStore(scoresStoreName, true);
         for (int i = 0; i < highScores.length; ++i) {
            // Writes the name:count form that loadScores reads back.
            byte[] record = (highScores[i].text + ":" + Integer.toString(highScores[i].count)).getBytes();
            // Overwrites record i + 1 when the store already has more than i records; otherwise
            // adds a new one.
            if (records.getNumRecords() > i) {
               records.setRecord(i + 1, record, 0, record.length);
            } else {
               records.addRecord(record, 0, record.length);
            }
         }
         records.closeRecordStore();
      } catch (Exception e) {
      }
   }

   /**
    * Record 1 of the language store holds two bytes: byte 0 is language, clamped to 0..4, and
    * byte 1 is 1 when sound is on. If the store is missing, the current values are kept and
    * languageChosen stays false.
    */
   public static void loadSettings() {
      try {
         RecordStore records = RecordStore.openRecordStore(langStoreName, false);
         byte[] record = records.getRecord(1);
         SoundManager.soundEnabled = record[1] == 1;
         // Clamped because language is also passed to LocaleStrings.loadLocale.
         language = record[0] < 0 ? 0 : (record[0] > 4 ? 4 : record[0]);
         languageChosen = true;
         records.closeRecordStore();
      } catch (Exception e) {
      }
      System.gc();
   }

   public static void saveSettings() {
      try {
         int xSound = SoundManager.soundEnabled ? 1 : 0;
         RecordStore records = RecordStore.openRecordStore(langStoreName, true);
         // Same two-byte layout that loadSettings reads: language first, then the sound flag.
         byte[] record = new byte[] {
            (byte)language,
            (byte)xSound
         };
         // Record 1 is overwritten once it exists; the first save creates it.
         if (records.getNumRecords() >= 1) {
            records.setRecord(1, record, 0, record.length);
         } else {
            records.addRecord(record, 0, record.length);
         }
         records.closeRecordStore();
      } catch (Exception e) {
      }
   }

   public static void detectKeyStore() {
      try {
         // Only the store's existence matters; when it is absent the call throws and hasKeyStore
         // keeps its current value.
         RecordStore records = RecordStore.openRecordStore(keyStoreName, false);
         hasKeyStore = true;
         records.closeRecordStore();
      } catch (Exception e) {
      }
   }

   public static void clearFlags() {
      try {
         ready = false;
      } catch (Exception e) {
      }
   }

   /**
    * Settings must load before loadLocale so the stored language picks the locale. The font
    * image is loaded before GameFont is built from it.
    */
   public GameScreen2(int screenWidth, int screenHeight) {
      super(screenWidth, screenHeight);
      new LocaleStrings();
      new LevelTable();
      hasKeyStore = false;
      loggedIn = false;
      clearFlags();
      loadSettings();
      detectKeyStore();
      loadScores();
      LocaleStrings.loadLocale(language);
      fontImage = Renderer.loadImage(menuFontImage);
      loader = new GameFont(fontImage);
      loader.load();
   }

   public void render(Graphics g, int screenWidth) {
      super.render(g, screenWidth);
      Effects.apply(0, 100);
      if (firstFrame) {
         lastTime = FrameTimer.now();
      }
      long now = FrameTimer.now();
      // The gap between frames in ms; at 40 ms between renders, timeRemaining drops by 40.
      int deltaTime = (int)(now - lastTime);
      timeRemaining -= deltaTime;
      if (timeRemaining < 0) {
         timeRemaining = 0;
      }
      lastTime = now;
      firstFrame = false;
   }

   protected Scene createFirstScene() {
      // The game starts at MainMenuScreen, constructed with 0.
      return new MainMenuScreen(0);
   }

   /**
    * Reloads locale strings for the current language; it does not save the setting.
    */
   public static void applyLanguage() {
      LocaleStrings.loadLocale(language);
   }
}
