/*
 * Drives the startup sequence and the main menu through a phase machine advanced by draw. Phases 0
 * and 1 run once on entry. Phase 2 shows logo panels and credits while GameScreen2.timeRemaining
 * is above zero, and the menu after that. Phases 3 and 4 show the loading text and then switch to
 * the game screen. Keys act only in phase 2 after the countdown, moving selectedItem and
 * dispatching it through activateItem.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class MainMenuScreen extends Scene
{
    protected Image logoImage = null;
    protected Image panelImage = null;
    protected Image dialogImage = null;
    protected Image popupImage = null;

    protected int selectedItem = 0;
    protected boolean animated = true;
    protected long startTime;
    /**
     * 0 and 1 are entry steps, 2 is normal drawing, and 3 and 4 are the two frames that start a
     * game; enter resets it to 0.
     */
    protected int phase = 0;
    /**
     * Set whenever a panel loads its image, so the next completed draw records the time in
     * GameScreen2.lastTime.
     */
    protected boolean firstFrame = true;
    protected static boolean introShown = false;
    /**
     * Computed once when the class loads, from whatever Renderer.screenWidth holds at that moment;
     * wrapText uses it as the wrap width.
     */
    public static int menuX = Renderer.screenWidth - 20;
    public static Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public MainMenuScreen(int itemIndex)
    {
        enter(itemIndex, false);
    }
    protected void enter(int itemIndex, boolean animate)
    {
        selectedItem = itemIndex;
        animated = animate;
        startTime = FrameTimer.now();
        phase = 0;
    }
    /**
     * Only runs in phase 2. When the intro timer has run out and nothing has been loaded yet, it
     * opens the language screen once. Item 0 cannot stay selected until the game is ready.
     */
    public void update()
    {
        if (phase != 2)
            return;

        if (GameScreen2.timeRemaining <= 0 && !GameScreen2.languageChosen)
        {
            GameScreen2.languageChosen = true;
            Game.setScreen(new DifficultyScreen(true));
        }
        else if (selectedItem == 0)
        {
            if (!GameScreen2.ready)
            {
                selectedItem = 1;
            }
        }
    }
    public void releaseImages()
    {
        logoImage = null;
        panelImage = null;
        dialogImage = null;
        popupImage = null;
    }
    public void onKeyPressed(int key)
    {
        // keys 7 and 13 are ignored by this menu
        if (key != 7 && key != 13)
        {
            if (key == 10)
            {
                key = 20;
            }
            // Keys do nothing until the entry phases are done and the intro countdown has reached
            // zero.
            if (phase != 2)
                return;
            if (GameScreen2.timeRemaining > 0)
                return;

            super.onKeyPressed(key);
            if (key != 4 && key != 13)
            {
                if (key != 3 && key != 7)
                {
                    if (key == 20)
                    {
                        activateItem();
                    }
                    else if (key == 21)
                    {
                        activateItem();
                    }
                }
                else
                {
                    // Stepping back adds the length before the remainder; if that lands on item 0
                    // while the game is not ready, it jumps to item 6.
                    selectedItem = (selectedItem + LocaleStrings.menuItems.length - 1) %
                            LocaleStrings.menuItems.length;
                    startTime = FrameTimer.now();
                    // the first item is hidden until the game is ready
                    if (selectedItem == 0 && !GameScreen2.ready)
                    {
                        selectedItem = 6;
                    }
                }
            }
            else
            {
                // Stepping forward skips item 0 while the game is not ready by moving on to item
                // 1.
                selectedItem = (selectedItem + 1) % LocaleStrings.menuItems.length;
                startTime = FrameTimer.now();
                if (selectedItem == 0 && !GameScreen2.ready)
                {
                    selectedItem = 1;
                }
            }
        }
    }
    public void draw()
    {
        if (phase == 0)
        {
            drawMessagePanel();
            // The entry frame tries only the first panel and leaves the rest of the drawing to
            // later frames.
            phase = 1;
            return;
        }
        else if (phase == 1)
        {
            // applyLanguage runs only the first time any menu instance reaches this phase.
            if (!introShown)
            {
                GameScreen2.applyLanguage();
            }
            introShown = true;
            phase = 2;
            return;
        }
        else if (phase == 3)
        {
            drawHelp();
            phase = 4;
            return;
        }
        else if (phase == 4)
        {
            // Reached on the frame after drawHelp, so the loading text is drawn one frame before
            // the game screen is created.
            Game.setScreen(new WhackAMoleScreen());
            phase = 2;
            return;
        }

        // Panels are tried in order, and the first one that claims the frame stops the rest. Their
        // windows are above 8000, above 6000, above 4000 and above 0, so with 5000 left only the
        // popup panel draws; the menu appears once the countdown reaches 0.
        if (drawMessagePanel() || drawDialogPanel() || drawPopupPanel() || drawHudText())
        {
            
        }
        else
        {
            drawMenu();
        }
        if (firstFrame)
        {
            // Runs after any frame in which a panel loaded its image, and after the first drawn
            // frame of this instance.
            GameScreen2.lastTime = FrameTimer.now();
            firstFrame = false;
        }
    }
    public boolean drawMessagePanel()
    {
        // Returning false also drops the image reference once this panel's window has passed.
        if (GameScreen2.timeRemaining <= 8000)
        {
            panelImage = null;
            return false;
        }

        if (panelImage == null)
        {
            panelImage = Renderer.loadImage(GameScreen2.midwayLogoImage);
            firstFrame = true;
            // Loading the image restarts the countdown at the top of this panel's window; the next
            // two panels do the same with 8000 and 6000.
            GameScreen2.timeRemaining = 10000;
        }

        Renderer.fillScreen(0xFFFFFF);
        int w = Renderer.getImageWidth(panelImage);
        int h = Renderer.getImageHeight(panelImage);
        int x = (Renderer.screenWidth - w) >> 1;
        int y = (Renderer.screenHeight - h) >> 2;
        Renderer.drawImage(panelImage, x, y);
        
        Size textSize = GameScreen2.loader.glyphSize;
        GameScreen2.loader.glyphCount = 0;
        int textY = y + (h + (textSize.height << 1));
        for (int i = 0; i < LocaleStrings.copyrightLines.length; i++)
        {
            Renderer.drawTextCentered(GameScreen2.loader, LocaleStrings.copyrightLines[i], textY);
            textY += textSize.height << 1;
        }

        return true;
    }
    public boolean drawDialogPanel()
    {
        if (GameScreen2.timeRemaining <= 6000)
        {
            dialogImage = null;
            return false;
        }

        if (dialogImage == null)
        {
            dialogImage = Renderer.loadImage(GameScreen2.mentLogoImage);
            firstFrame = true;
            GameScreen2.timeRemaining = 8000;
        }

        Renderer.fillScreen(0xFFFFFF);
        int w = Renderer.getImageWidth(dialogImage);
        int h = Renderer.getImageHeight(dialogImage);
        int x = (Renderer.screenWidth - w) >> 1;
        int y = (Renderer.screenHeight - h) >> 1;
        Renderer.drawImage(dialogImage, x, y);
        return true;
    }
    public boolean drawPopupPanel()
    {
        if (GameScreen2.timeRemaining <= 4000)
        {
            popupImage = null;
            return false;
        }

        if (popupImage == null)
        {
            popupImage = Renderer.loadImage(GameScreen2.thqLogoImage);
            firstFrame = true;
            GameScreen2.timeRemaining = 6000;
        }

        Renderer.fillScreen(0xFFFFFF);
        int w = Renderer.getImageWidth(popupImage);
        int h = Renderer.getImageHeight(popupImage);
        int x = (Renderer.screenWidth - w) >> 1;
        int y = (Renderer.screenHeight - h) >> 1;
        Renderer.drawImage(popupImage, x, y);
        return true;
    }
    public boolean drawHudText()
    {
        if (GameScreen2.timeRemaining <= 0)
            return false;
        // This local variable selects the credit block, block 0 above 2000 and block 1 for the
        // last 2000; the phase field is untouched.
        int phase = GameScreen2.timeRemaining > 2000 ? 0 : 1;
        Renderer.fillScreen(0x000000);

        GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage)/2;
        int textY;
        int lineHeight = GameScreen2.loader.glyphSize.height;

        // Centres the block vertically: 3 lines of 10 pixels on a 320-pixel screen start at (320 -
        // 30) / 2 = 145.
        textY = (Renderer.screenHeight -
                LocaleStrings.creditBlocks[phase].length * lineHeight) >> 1;

        for (int i = 0; i < LocaleStrings.creditBlocks[phase].length; i++)
        {
            Renderer.drawTextCentered(GameScreen2.loader,
                    LocaleStrings.creditBlocks[phase][i], textY);
            textY += lineHeight;
        }
        return true;
    }
    public void drawMenu()
    {
        Renderer.fillScreen(0x000000);
        if (logoImage == null)
        {
            logoImage = Renderer.loadImage(GameScreen2.splashImage);
        }
        int imageW = Renderer.getImageWidth(logoImage);
        int imageH = Renderer.getImageHeight(logoImage);
        int imageX = (Renderer.screenWidth - imageW) >> 1;
        Renderer.drawImage(logoImage, imageX, 0);
        Size glyphSize = GameScreen2.loader.glyphSize;

        int lineHeight = glyphSize.height << 1;
        // Free height left after the logo and the menu rows, plus one glyph height; half of it
        // goes above the first row. With a 208-pixel screen, an 80-pixel logo, 7 items and 8-pixel
        // glyphs this gives 208 - 80 - 112 + 8 = 24, so the first row is at 92.
        int emptySpace =
                Renderer.screenHeight -
                    imageH -
                        LocaleStrings.menuItems.length * lineHeight +
                    glyphSize.height ;
        int textY = imageH + emptySpace / 2;

        // Item 0 is not drawn while the game is not ready, matching the key handling that steps
        // over it.
        int offset = GameScreen2.ready ? 0 : 1;
        boolean blink = (((startTime -
                FrameTimer.now()) / 200) & 1) == 0;

        for (int i = offset; i < LocaleStrings.menuItems.length; i = i + 1)
        {
            if ((blink && i == selectedItem))
                GameScreen2.loader.glyphCount =
                        Renderer.getImageHeight(GameScreen2.fontImage)/2;
            else
                GameScreen2.loader.glyphCount = 0;

            String item = LocaleStrings.menuItems[i];
            if (i == 0)
            {
                // Item 0 text follows account state: register without a key store, login when not
                // logged in, logout otherwise.
                if (!GameScreen2.hasKeyStore)
                    item = LocaleStrings.registerGameText;
                else if (!GameScreen2.loggedIn)
                    item = LocaleStrings.loginText;
                else
                    item = LocaleStrings.logoutText;
            }
            else
            if (i == 4)
            {
                // Item 4 shows the sound-on text while sound is enabled, otherwise its own menu
                // text.
                if (SoundManager.soundEnabled)
                    item = LocaleStrings.soundOnText;
                else
                    item = LocaleStrings.menuItems[4];
            }
            Renderer.drawTextCentered(GameScreen2.loader, item, textY);
            textY += lineHeight;
        }
    }
    public void activateItem()
    {
        // All image references are dropped before acting, so the logo reloads lazily on the next
        // drawMenu.
        logoImage = null;
        panelImage = null;
        dialogImage = null;
        popupImage = null;

        switch (selectedItem)
        {
            // Starting a game only sets phase 3; the next two draws show the loading text and then
            // switch screens.
            case 1:
                phase = 3;
                break;
            case 2:
                Game.setScreen(new HighScoreScreen());
                break;
            case 3:
                Game.setScreen(new DifficultyScreen(false));
                break;
            case 4:
                // Toggles sound and saves the settings immediately; the menu stays on screen.
                SoundManager.soundEnabled = !SoundManager.soundEnabled;
                GameScreen2.saveSettings();
                break;
            case 5:
                 Game.setScreen(new CreditsScreen());
                break;
            case 6:
                Game.shutdown();
                break;
        }
    }
    void drawHelp()
    {
        Renderer.fillScreen(0x000000);
        Size glyphSize = GameScreen2.loader.glyphSize;
        int lineHeight = glyphSize.height << 1;
        GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage)/2;
        
        int textY = (Renderer.screenHeight - 
                LocaleStrings.loadingGameStrings.length * lineHeight) / 2;
        for (int i = 0; i < LocaleStrings.loadingGameStrings.length; i++)
        {
            Renderer.drawTextCentered(GameScreen2.loader,
                    LocaleStrings.loadingGameStrings[i], textY);
            textY += lineHeight;
        }
    }
    /**
     * Splits at each newline, keeping the empty pieces between consecutive newlines but not a
     * trailing one: a, newline, newline, b, newline gives the three pieces a, empty and b.
     */
    public static String[] splitLines(String s)
    {
        Vector strings = new Vector();
        while (s.indexOf('\n') >= 0)
        {
            strings.addElement(s.substring(0, s.indexOf('\n')));
            s = s.substring(s.indexOf('\n') + 1);
        }
        if (s.length() != 0)
            strings.addElement(s);

        String [] stringArray = new String[strings.size()];
        for (int i = 0; i < strings.size(); i++)
            stringArray[i] = (String) strings.elementAt(i);
        return stringArray;
    }
    /**
     * Joins lines into one string for TextUtil.wrapText at width menuX, with the first matching
     * rule winning. An empty line becomes a paragraph break, and a line starting with three dashes
     * gets its own line plus an extra dash. The line at index 2, and lines starting with the fixed
     * uppercase word, begin on a new line. Lines ending with a period are appended as they are
     * with no space, and all other lines are trimmed and followed by a space.
     */
    public static String wrapText(String lines[])
    {
        String result = "";

        for (int i = 0; i < lines.length; i++)
        {
            if (lines[i].equals(""))
            {
                result += lines[i] + "\n\n";
            }
            else if (lines[i].startsWith("---"))
            {
                result += "\n" + lines[i] + "-\n";
            }
            else if (i == 2)
            {
                result += "\n" + lines[i] + "\n";
            }
            else if (lines[i].startsWith("ENTERTAINMENT"))
            {
                result += "\n" + lines[i].trim() + " ";
            }
            else if (lines[i].endsWith("."))
            {
                result += lines[i];
            }
            else
            {
                result += lines[i].trim() + " ";
            }
        }
        return TextUtil.wrapText(result, menuX, Font.SIZE_SMALL);
    }
}
