/*
 * Shows the high-score table and, after a game, lets the player enter a three-letter name for a
 * new entry. The state field selects the mode: 0 lists scores, 1 edits the name of row
 * selectedIndex in GameScreen2.highScores, and 2 shows updating text with a growing row of dots.
 * Both constructors load the font. Name entry ends only through showList, which saves the scores,
 * and leaving returns to the main menu.
 */
import javax.microedition.lcdui.Image;

public class HighScoreScreen extends Scene
{
    public final int firstOption = 0;
    public final int secondOption = 1;
    public final int thirdOption = 2;

    protected static Image backgroundImage = null;
    protected static GameFont font = null;
    protected int page = 0;
    protected int state;
    protected long scrollTime;
    protected int selectedIndex;
    protected int letterIndex;

    protected int score;
    protected long lastInputTime;

    protected boolean openedFromMenu;

    /**
     * Both alphabets share the digits, the space and the trailing symbols at the same positions,
     * so one index steps through either alphabet.
     */
    static String upperAlphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "0123456789 \u00c0\u00c1\u00c4\u00c2\u00d1\u00c8\u00c9\u00ca\u00d9\u00da\u00dc\u00db\u00cd\u00e6\u00c7\u00d3\u00d6\u00a1\u00df";
    static String lowerAlphabet =
            "abcdefghijklmnopqrstuvwxyz" +
            "0123456789 \u00c0\u00c1\u00c4\u00c2\u00d1\u00c8\u00c9\u00ca\u00d9\u00da\u00dc\u00db\u00cd\u00e6\u00c7\u00d3\u00d6\u00a1\u00df";

    /**
     * Returns the character after ch in whichever alphabet holds it, wrapping from the last
     * character to the first: 'Z' gives '0' and '9' gives the space. A character found in neither
     * alphabet comes back unchanged.
     */
    public static char nextChar(char ch)
    {
        for (int i =0; i < upperAlphabet.length(); i++)
            if (ch == upperAlphabet.charAt(i))
                return upperAlphabet.charAt((i + 1) % upperAlphabet.length());
            else if (ch == lowerAlphabet.charAt(i))
                return lowerAlphabet.charAt((i + 1) % lowerAlphabet.length());

        return ch;
    }

    /**
     * Mirror of nextChar: adding length - 1 before the remainder steps back, so 'A' wraps to the
     * last character of upperAlphabet.
     */
    public static char previousChar(char ch)
    {
        for (int i =0; i < upperAlphabet.length(); i++)
            if (ch == upperAlphabet.charAt(i))
                return upperAlphabet.charAt((i +
                        upperAlphabet.length() - 1) % upperAlphabet.length());
            else if (ch == lowerAlphabet.charAt(i))
                return lowerAlphabet.charAt((i +
                        lowerAlphabet.length() - 1) % lowerAlphabet.length());

        return ch;
    }


    public HighScoreScreen()
    {
        loadResources();
        openedFromMenu = true;
        showList();
        selectedIndex = -1;
    }

    public HighScoreScreen(int newScore)
    {
        loadResources();
        openedFromMenu = false;
        selectedIndex = -1;
        score = newScore;
        letterIndex = 0;
        // The new score is inserted with a padded placeholder name; a returned index outside 0 to
        // slots - 1 skips name entry and shows the list.
        selectedIndex = GameScreen2.addHighScore("A  ", newScore);
        if (selectedIndex >= 0 && selectedIndex < LocaleStrings.highScoreSlots.length)
        {
            state = 1;
        }
        else
        {
            showList();
        }
    }

    protected void loadResources()
    {
        lastInputTime = FrameTimer.now();
        backgroundImage = Renderer.loadImage(GameScreen2.menuFontImage);
        font = new GameFont(backgroundImage);
        font.load();
    }
    public void update()
    {
    }
    public void onKeyPressed(int key)
    {
        if (state == 0)
        {
            // In list mode key 20 is dropped before lastInputTime is refreshed, so only key 19
            // leaves the list.
            if (key == 20)
            {
                return;
            }
         }
         lastInputTime = FrameTimer.now();
         if (state != 0 && state != 2)
         {
            if (key == 1)
            {
                // Adding 2 modulo 3 moves the letter cursor left with wrap-around, from 0 to 2.
                letterIndex = (letterIndex + 2) % 3;
            }
            else if (key == 2)
            {
                letterIndex = (letterIndex + 1) % 3;
            }
            else if (key == 3)
            {
                // Keys 3 and 4 change only the character under the cursor and rebuild the entry's
                // text from the edited array.
                char buffer[] = GameScreen2.highScores[selectedIndex].text.toCharArray();
                buffer[letterIndex] = nextChar(buffer[letterIndex]);
                GameScreen2.highScores[selectedIndex].text = new String(buffer);
            }
            else if (key == 4)
            {
                char buffer[] = GameScreen2.highScores[selectedIndex].text.toCharArray();
                buffer[letterIndex] = previousChar(buffer[letterIndex]);
                GameScreen2.highScores[selectedIndex].text = new String(buffer);
            }
            else if (key == 10 || key == 20)
            {
                // Confirming the third letter ends entry; showList switches to the list and saves
                // the scores.
                if (letterIndex < 2)
                {
                    letterIndex++;
                }
                else
                {
                    showList();
                }
            }
         }
         else
         {
            if (key == 19 || key == 20)
            {
                // Leaving selects menu item 2 when the screen was opened from the menu, otherwise
                // item 1.
                if (openedFromMenu)
                    Game.setScreen(new MainMenuScreen(2));
                else
                    Game.setScreen(new MainMenuScreen(1));
            }
         }
    }
    public void draw()
    {
        int y;
        int i;

        Size glyphSize = font.cellSize();
        
        Renderer.fillScreen(0x000000);

        y = glyphSize.height;
        font.glyphCount = Renderer.getImageHeight(backgroundImage)/2;
        if (state == 0)
        {
            for (i=0; i< LocaleStrings.hallOfFameStrings.length; i++)
            {
                Renderer.drawTextCentered(font, LocaleStrings.hallOfFameStrings[i], y);
                y = y + glyphSize.height;
            }
        }
        else
        {
            if (state == 2)
            {
                int updatingTop = (LocaleStrings.updatingTexts.length - 1) *
                        (glyphSize.height * 3);
                for (i=0; i < LocaleStrings.updatingTexts.length; i++)
                {
                    Renderer.drawTextCentered(font, LocaleStrings.updatingTexts[i],
                            updatingTop);
                    updatingTop = updatingTop + (glyphSize.height << 1);
                }

                int dotsCount = (Renderer.screenWidth >> 3) - 2;
                // Shift binds looser than subtraction, so one dot is added per 256 units since
                // scrollTime. The count wraps at dotsCount: a 176-pixel screen cycles through 0 to
                // 19 dots.
                int dots = (int) (FrameTimer.now() - 
                        scrollTime >> 8) % dotsCount;
                String line = "";

                for (i = 0; i < dots; i++)
                    line = line + ".";
                Renderer.drawText(font, line, glyphSize.width, updatingTop);
                return;
            }
            else
            {
                for (i=0; i< LocaleStrings.newHighScoreStrings.length; i++)
                {
                    Renderer.drawTextCentered(font, LocaleStrings.newHighScoreStrings[i], y);
                    y = y + glyphSize.height;
                }
            }
        }

        // Table rows start one line below the title block's height, in both list and name-entry
        // modes.
        y = (LocaleStrings.hallOfFameStrings.length + 1) * glyphSize.height;
        font.glyphCount = 0;
        // Measured from the last key press, so the cursor block shows right after input and then
        // toggles every 200 units.
        boolean blink = (((FrameTimer.now() -
                lastInputTime) / 200) & 1) == 0;

        for (i=0; i < LocaleStrings.highScoreSlots.length; i++)
        {
            NameCount sb = GameScreen2.highScores[i];

            String score = Integer.toString(sb.count);
            while (score.length() < 7)
                score = " " + score;
            // The score is left-padded to 7 characters and ranks 1 to 9 get a leading space, so
            // the name letters always sit at columns 3 to 5. Rank 1, name ABC and score 1500 give
            // " 1 ABC   1500". The text needs at least three characters.
            String line = Integer.toString(i + 1) + " " + sb.text.charAt(0) + 
                    sb.text.charAt(1) + sb.text.charAt(2) + score;
            if (i < 9)
                line = " " + line;

            if (i == selectedIndex)
                font.glyphCount = Renderer.getImageHeight(backgroundImage)/2;
            else
                font.glyphCount = 0;
            
            if (i == selectedIndex && blink && state == 1)
            {
                Renderer.setColor(0xFF);

                int xOffset = (Renderer.screenWidth - line.length() *
                        font.glyphSize.width) >> 1;
                int blockW = font.glyphSize.width;
                int blockH = font.glyphSize.height;
                // Shifts the block onto the cursor's letter column within the centred row. It is
                // filled before the text is drawn, so the letter appears over it.
                xOffset += blockW * (3 + letterIndex);
                Renderer.graphics.fillRect(xOffset, y, blockW, blockH);
            }
            Renderer.drawTextCentered(font, line, y);
            y = y + glyphSize.height + (glyphSize.height >> 1);
        }

        if (state == 0)
        {
            int bottomBarHeight = 4 * 2 + glyphSize.height;
            int bottomBarY =  Renderer.screenHeight - bottomBarHeight;
            int textY = bottomBarY + 4;
            Renderer.setColor(0x404040);
            Renderer.graphics.fillRect(0, bottomBarY, Renderer.screenWidth, bottomBarHeight);
            textY = Renderer.screenHeight - 4 - glyphSize.height;
           // Same bottom bar as the credits screen, with the exit text 5 pixels in from the right
           // edge.
           Renderer.drawText(font, LocaleStrings.helpExitText, Renderer.screenWidth -
                    5 - LocaleStrings.helpExitText.length() * font.glyphSize.width, textY);

            Renderer.setColor(0xFFFFFF);
            Renderer.graphics.drawLine(0, bottomBarY, Renderer.screenWidth, bottomBarY);
        }
    }
    public void showList()
    {
        state = 0;
        GameScreen2.saveScores();
    }
}
