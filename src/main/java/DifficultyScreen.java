/*
 * Lets the player pick one of LocaleStrings.languageNames by cycling GameScreen2.language with the
 * arrow keys, drawing the list under the title image with the current choice blinking. Confirming
 * applies and saves a changed language and returns to the main menu; key 19 goes back while
 * leaving the index as moved, but neither applies nor saves it.
 */
import javax.microedition.lcdui.Image;

public class DifficultyScreen extends Scene
{
    protected Image backgroundImage;
    protected Image titleImage;

    protected GameFont font;
    protected long lastMoveTime;
    protected boolean firstStart;

    /**
     * Language index at construction, which confirm compares against to tell whether the choice
     * changed; it is static, so it outlives each instance.
     */
    public static int lastSelected = 0;


    public DifficultyScreen(boolean firstStart)
    {
        lastSelected = GameScreen2.language;

        backgroundImage = null;
        titleImage = null;
        font = null;

        this.firstStart = firstStart;
        backgroundImage = Renderer.loadImage(GameScreen2.menuFontImage);
        titleImage = Renderer.loadImage(GameScreen2.splashImage);
        font = new GameFont(backgroundImage);
        font.load();

        lastMoveTime = FrameTimer.now();

    }
    public void update()
    {
    }
    int lastKey = 0;
    public void onKeyPressed(int key)
    {
        // Key 10 is treated as key 20, so both confirm.
        if (key == 10)
        {
            key = 20;
        }
        lastKey = key;

        super.onKeyPressed(key);
        if (lastKey == 4 ||
                lastKey == 13)
                {
            // Wraps forward; the backward step below adds the length before taking the remainder,
            // so index 0 goes to the last language instead of -1.
            GameScreen2.language =
                (GameScreen2.language + 1) % LocaleStrings.languageNames.length;
            lastMoveTime = FrameTimer.now();
                }
        else if (lastKey == 3 ||
                lastKey == 7)
        {
            GameScreen2.language =
                (GameScreen2.language + LocaleStrings.languageNames.length - 1) %
                LocaleStrings.languageNames.length;
            lastMoveTime = FrameTimer.now();
        }
        else if (lastKey == 19)
        {
            Game.setScreen(new MainMenuScreen(3));
        }
        else if (lastKey == 20 || lastKey == 21)
        {
            confirm();
        }
    }

    public void draw()
    {
        Renderer.fillScreen(0x000000);

        int x = (Renderer.screenWidth -
                Renderer.getImageWidth(titleImage)) >> 1;
        int y = 0;
        Renderer.drawImage(titleImage, x, y);
        Size glyphSize = font.cellSize();

        y = y + Renderer.getImageHeight(titleImage) +
                (Renderer.screenHeight >> 4);

        // lastMoveTime is never after now, so the quotient is 0 for the first 200 units after a
        // move and -1 for the next 200. The highlight therefore shows right after each move and
        // then toggles every 200 units.
        boolean blink = (((lastMoveTime -
                FrameTimer.now()) / 200) & 1) == 0;

        for (int i = 0; i < LocaleStrings.languageNames.length; i++)
        {
            if (blink && i == GameScreen2.language)
                font.glyphCount = Renderer.getImageHeight(backgroundImage)/2;
            else
                font.glyphCount = 0;
            String text = LocaleStrings.languageNames[i];
            Renderer.drawTextCentered(font, text, y);
            y = y + (glyphSize.height << 1);
        }
    }
    public void confirm()
    {
        if (lastSelected == GameScreen2.language)
        {
            Game.setScreen(new MainMenuScreen(3));
        }
        else
        {
            lastSelected = GameScreen2.language;
            GameScreen2.applyLanguage();
            GameScreen2.saveSettings();
            // A first-start visit returns with menu item 0 selected, otherwise item 3.
            Game.setScreen(new MainMenuScreen(firstStart ? 0 : 3));
        }
    }
}
