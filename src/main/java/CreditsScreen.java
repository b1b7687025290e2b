/*
 * Scrolling help-text screen: update moves a scroll offset with keys 3 and 4 and clamps it, and
 * draw lays the localized help lines out 15 pixels apart, shifted up by that offset, then adds a
 * bottom bar with the exit text and arrow hints. The images and font are static fields filled by
 * the constructor and cleared by releaseImages, so draw relies on the constructor having run.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CreditsScreen extends Scene
{
    protected static Image backgroundImage = null;
    protected static Image arrowImage = null;
    protected static GameFont font = null;

    protected int scrollOffset = 0;
    
    /**
     * Pixels moved per update while a scroll key is held; set to 8 in the constructor.
     */
    protected final int scrollStep;


    public CreditsScreen()
    {
        scrollStep = 8;
        backgroundImage = Renderer.loadImage(GameScreen2.menuFontImage);
        font = new GameFont(backgroundImage);
        font.load();
        arrowImage = Renderer.loadImage(GameScreen2.arrowsImage);
    }

    public void releaseImages()
    {
        backgroundImage = null;
        font = null;
        arrowImage = null;
    }
    public void update()
    {
        if (KeyState.keysDown[3])
        {
            scrollOffset = scrollOffset - scrollStep;
        }
        else if (KeyState.keysDown[4])
        {
            scrollOffset = scrollOffset + scrollStep;
        }
        
        // Content height is 15 pixels per line, so 30 lines on a 320-pixel screen give a limit of
        // 450 - 320 = 130; shorter text gives 0, which disables scrolling.
        int maxOffset = Math.max(0, LocaleStrings.helpStrings.length * 15 - Renderer.screenHeight);

        if (scrollOffset < 0)
            scrollOffset = 0;
        if (scrollOffset > maxOffset)
            scrollOffset = maxOffset;
    }
    public void onKeyPressed(int key)
    {
        // Only key 19 reaches the switch below, which opens the main menu with item 5 selected.
        if (key != 19)
            return;
        if (key != 3 && key != 4)
        {
            Game.setScreen(new MainMenuScreen(5));
        }
    }
    public void draw()
    {
        Renderer.fillScreen(0x000000);
        Renderer.graphics.setClip(0, 0, Renderer.screenWidth, Renderer.screenHeight);

        Renderer.graphics.setColor(0x06FCFF);
        Renderer.graphics.setFont(MainMenuScreen.menuFont);
        int y = -scrollOffset;
        Size glyphSize = font.cellSize();
        font.glyphCount = Renderer.getImageHeight(backgroundImage)/2;
        for (int i=0; i< LocaleStrings.helpStrings.length; i++)
        {
            
           // Lines starting with '-' are pulled up by one glyph height, and the rows after them
           // continue from there.
           if (LocaleStrings.helpStrings[i].length() > 0 && LocaleStrings.helpStrings[i].charAt(0) == '-')
                y = y - glyphSize.height;
            // Only lines whose baseline falls on screen are drawn, using the system font set above
            // rather than the bitmap font.
            if (y >= 0 && y < Renderer.screenHeight)
            {
                Renderer.graphics.drawString(LocaleStrings.helpStrings[i],
                Renderer.screenWidth / 2, y,
                        Graphics.BASELINE | Graphics.HCENTER);
            }
            y = y + 15;
        }
        int bottomBarHeight = 4 * 2 + glyphSize.height;
        int bottomBarY =  Renderer.screenHeight - bottomBarHeight;
        int textY = bottomBarY + 4;
        Renderer.setColor(0x404040);
        Renderer.graphics.fillRect(0, bottomBarY, Renderer.screenWidth, bottomBarHeight);
        textY = Renderer.screenHeight - 4 - glyphSize.height;
       Renderer.drawText(font, LocaleStrings.helpExitText, Renderer.screenWidth -
                LocaleStrings.helpExitText.length() * font.cellSize().width, textY);

        Renderer.setColor(0xFFFFFF);
        Renderer.graphics.drawLine(0, bottomBarY, Renderer.screenWidth, bottomBarY);

        int maxOffset = Math.max(0, 
         LocaleStrings.helpStrings.length * 15 - Renderer.screenHeight);

        int arrowW = Renderer.getImageWidth(arrowImage);
        // The arrow image holds two stacked halves: the top half is drawn at the top right while
        // scrollOffset is above 0, and the bottom half sits just above the bar while more text
        // lies below.
        int arrowH = Renderer.getImageHeight(arrowImage)/2;
        if (scrollOffset > 0)
            Renderer.drawImageRegion(arrowImage,
                    Renderer.screenWidth - arrowW, 0,
                    0, 0, arrowW, arrowH, Sprite.TRANS_NONE);
        if (scrollOffset < maxOffset)
            Renderer.drawImageRegion(arrowImage,
                    Renderer.screenWidth - arrowW, bottomBarY - arrowH,
                    0, arrowH, arrowW, arrowH, Sprite.TRANS_NONE);
    }
    
}
