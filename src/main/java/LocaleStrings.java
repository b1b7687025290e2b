/*
 * Loads one language's texts into the static fields below. loadLocale reads the whole resource
 * into a string, cuts it into sections at each '#' line, splits each section into lines and
 * assigns them to the fields by position. The fields stay null until loadLocale first runs, and
 * each later call replaces them all with the chosen language's texts. languageNames and
 * highScoreSlots are not touched by loading.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The texts of the language in use. Each language is one UTF-8 resource, /langN.txt, whose
 * sections are split by a line holding only '#', in this order: menuItems; the single lines
 * registerGameText, loginText, logoutText, soundOnText, pausedText, helpResumeText, helpExitText
 * and gameOverText; copyrightLines; the two creditBlocks; loadingGameStrings; hallOfFameStrings;
 * newHighScoreStrings; updatingTexts; minigameStrings1; minigameStrings2; minigameWonStrings;
 * minigameLostStrings; and the help text.
 */
public class LocaleStrings {
    public static String[] languageNames = {
        "ENGLISH", "FRAN\u00c7AIS", "DEUTSCH", "ESPA\u00d1OL", "ITALIANO"
    };

    /**
     * One entry per high-score slot.
     */
    public static String[] highScoreSlots = new String[10];

    public static String[] menuItems;
    public static String registerGameText;
    public static String loginText;
    public static String logoutText;
    public static String soundOnText;
    public static String pausedText;
    public static String helpResumeText;
    public static String helpExitText;
    public static String gameOverText;
    public static String[] copyrightLines;
    public static String[][] creditBlocks = new String[2][];
    public static String[] loadingGameStrings;
    public static String[] hallOfFameStrings;
    public static String[] newHighScoreStrings;
    public static String[] updatingTexts;
    public static String[] minigameStrings1;
    public static String[] minigameStrings2;
    public static String[] minigameWonStrings;
    public static String[] minigameLostStrings;
    public static String[] helpStrings;

    public static void loadLocale(int language) {
        // The separator needs a bare line feed before and after the '#' line. At least fourteen
        // sections must result, because indexes 0 to 13 are read below.
        String[] sections = TextUtil.split(readText("/lang" + language + ".txt"), "\n#\n");
        menuItems = MainMenuScreen.splitLines(sections[0]);
        // This section is read by position, so it must hold at least eight lines. With fewer, the
        // array index throws before the remaining fields are set.
        String[] lines = MainMenuScreen.splitLines(sections[1]);
        registerGameText = lines[0];
        loginText = lines[1];
        logoutText = lines[2];
        soundOnText = lines[3];
        pausedText = lines[4];
        helpResumeText = lines[5];
        helpExitText = lines[6];
        gameOverText = lines[7];
        copyrightLines = MainMenuScreen.splitLines(sections[2]);
        // creditBlocks got its two slots when the class loaded, so only the inner arrays are
        // replaced here.
        creditBlocks[0] = MainMenuScreen.splitLines(sections[3]);
        creditBlocks[1] = MainMenuScreen.splitLines(sections[4]);
        loadingGameStrings = MainMenuScreen.splitLines(sections[5]);
        hallOfFameStrings = MainMenuScreen.splitLines(sections[6]);
        newHighScoreStrings = MainMenuScreen.splitLines(sections[7]);
        updatingTexts = MainMenuScreen.splitLines(sections[8]);
        minigameStrings1 = MainMenuScreen.splitLines(sections[9]);
        minigameStrings2 = MainMenuScreen.splitLines(sections[10]);
        minigameWonStrings = MainMenuScreen.splitLines(sections[11]);
        minigameLostStrings = MainMenuScreen.splitLines(sections[12]);
        // The help section's lines go through wrapText, and the result is split into lines again.
        // helpStrings can therefore hold more lines than the resource section does.
        helpStrings = MainMenuScreen.splitLines(
                MainMenuScreen.wrapText(MainMenuScreen.splitLines(sections[13])));
    }

    private static String readText(String name) {
        StringBuffer text = new StringBuffer();
        try {
            // The resource is decoded as UTF-8 so that letters outside ASCII, like those in
            // languageNames, come through as written.
            Reader reader = new InputStreamReader(LocaleStrings.class.getResourceAsStream(name), "UTF-8");
            // Reads one char at a time until read() returns -1 at the end of the stream, appending
            // each one as it comes.
            for (int c = reader.read(); c != -1; c = reader.read()) {
                text.append((char) c);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
