/*
 * Runs a bar game screen on shared static state. start() loads resources on a background thread,
 * then update() and draw() run in step each frame: they move the bartender, customers and mugs,
 * test mug hits, and switch into phases for a broken mug, a customer reaching the bar, level
 * clear, game over or pause. Kind 2 levels replace all of this with a slot minigame driven by
 * updateIntro(), drawIntro() and handleMenuKey(). The static methods addMug, breakMug, setTarget,
 * leaveTip and triggerBonus change the shared state, so the next update() and draw() pick up the
 * new phase.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Game screen whose state is almost all static, so it is shared by every instance; a new screen
 * inherits timers, mugs and level from the previous one until restart() or loadLevel() resets
 * them.
 */
public class WhackAMoleScreen extends Scene
{
    /**
     * Sound players live in static fields and are created only while null, so later screens reuse
     * them. The bartender, by contrast, is replaced with a new object on every construction.
     */
    public WhackAMoleScreen()
    {
        this.backgroundImage = null;
        // Reseeding from the clock gives each new screen a different customer layout and slot
        // shuffle.
        random.setSeed(FrameTimer.now());

        if (timeoutSound == null)
            timeoutSound = new MidiPlayer2("TAP2A");
        if (missSound == null)
            missSound = new MidiPlayer2("TAP1D");
        if (startSound == null)
            startSound = new MidiPlayer2("TAP12");
        if (winSound == null)
            winSound = new MidiPlayer2("TAP3E");
        if (loseSound == null)
            loseSound = new MidiPlayer2("TAP1E");
        if (bonusSound == null)
            bonusSound = new MidiPlayer2("TAP18");
        if (pauseSound == null)
            pauseSound = new MidiPlayer2("TAP1A");
        if (warningSound == null)
            warningSound = new MidiPlayer2("TAP19");

        bartender = new Player2();
        // The cheat flag is set only when the application property exists and equals the exact
        // string; a missing property gives null and leaves it false.
        String jumpCheatEnabled = AppHolder.app.getMidlet().getAppProperty("JumpCheat");
        cheatEnabled = jumpCheatEnabled != null && jumpCheatEnabled.equals("GotIt");
        // The scaling multiplies the static fields in place, so it must run once, or the offsets
        // would compound. For example, slotOriginY 92 with designScale 256 becomes 92 * 256 / 208
        // = 113, and designScale 208 gives text rows at 145.
        if (firstTime) {
            slotOriginY = slotOriginY * Player2.designScale / 208;
            slotOriginX = slotOriginX * Player2.screenScale / 176;
            helpTextY = Player2.designScale - 63;
            creditsTextY = Player2.designScale - 63;
            bonusTextY = Player2.designScale - 63;
            firstTime = false;
        }
    }

    /**
     * Clears the global pause flag, then loads resources on a background thread; loading stays
     * true until that thread ends, so update() skips updates and draw() draws only the loading
     * dots.
     */
    public void start()
    {
        Game.paused = false;
        loading = true;
        loadStartTime = FrameTimer.now();
        new ResourceLoader(this).start();
    }

    /**
     * Sounds and the bartender are kept. The customer, mug and slot arrays become null, so
     * loadLevel() and update() cannot run until those arrays are assigned again.
     */
    public void release()
    {
        backgroundImage = null;
        mugsImage = null;
        sprayImage = null;
        stageImage = null;
        tipImage = null;
        girlsImage = null;
        customers = null;
        mugs = null;
        slotLocked = null;
    }

    /**
     * Starts over from level 0 with game over cleared and the bartender reset.
     */
    public boolean restart()
    {
        // levelIndex must be reset before loadLevel(), because loadLevel() reads the level table
        // at that index.
        gameOver = false;
        levelIndex = 0;
        bartender.reset();
        loadLevel();
        return true;
    }

    /**
     * Kind 2 levels are the slot minigame and return early; they spawn no customers, so the other
     * field resets below are not applied to them.
     */
    void loadLevel()
    {
        if (LevelTable.configs[levelIndex].kind == 2)
        {
            backgroundImage = null;
            // Dropping the old background and requesting a collection before loading the next one
            // avoids holding both images at once.
            System.gc();
            backgroundImage = Renderer.loadImage(GameScreen2.bkgMiniImage);
            resetIntro();
            return;
        }
        if (LevelTable.configs[levelIndex].kind == 0)
        {
            backgroundImage = null;
            System.gc();
            backgroundImage = Renderer.loadImage(GameScreen2.bkg1Image);
        } else
        {
            backgroundImage = null;
            System.gc();
            backgroundImage = Renderer.loadImage(GameScreen2.bkg2Image);
        }
        // Row bounds must be computed before the customers spawn, because spawn positions depend on
        // them.
        bartender.computeRowBounds();
        // customerCount restarts at 0 so the loop below refills the shared array from the front.
        // For example, rowCount 3 fills indices 0 to 11.
        customerCount = 0;
        // Each row gets four customers, numbered 0 to 3, each with a random value from 0 to 3 taken
        // from the low two bits. The customers array must hold at least 4 * rowCount entries.
        for (int i = 0; i < LevelTable.configs[levelIndex].rowCount; i++)
        {
            customers[customerCount++].spawn(random.nextInt() & 3, 0, i);
            customers[customerCount++].spawn(random.nextInt() & 3, 1, i);
            customers[customerCount++].spawn(random.nextInt() & 3, 2, i);
            customers[customerCount++].spawn(random.nextInt() & 3, 3, i);
        }

        // These resets end any broken-mug, customer-at-bar, tip, bonus or timeout phase left over
        // from the previous level. The zeroed phaseTimer is what lets the game-over check in
        // update() fire on the next frame.
        mugCount = 0;
        brokenMug = null;
        customerAtBar = null;
        tipLeft = false;
        tipShown = false;
        bonusTimer = 0;
        phaseTimer = 0;
        brokenMugTimer = 0;
        timeoutTimer = 0;
        timingOut = false;
        elapsed = 0;
    }

    /**
     * The order of the checks sets priority: loading, pause, game over, minigame, level-clear
     * delay, then the broken-mug or customer-at-bar phase, and only after those the normal play.
     */
    public void update()
    {
        // loading is volatile because the loader thread clears it while this method polls it every
        // frame.
        if (loading)
            return;
        if (Game.paused)
            return;
        // Once the last life is lost and the phase timer has expired, the game ends with a
        // switch to the high score screen.
        if (gameOver && phaseTimer <= 0)
        {
            Game.setScreen(new HighScoreScreen(bartender.getScore()));
            return;
        }
        if (LevelTable.configs[levelIndex].kind == 2)
        {
            updateIntro();
            return;
        }
        // bonusTimer may step below zero once and then stops changing; draw() shows the bonus
        // overlay only while it is above zero.
        if (bonusTimer >= 0)
            bonusTimer -= FrameTimer.frameDelta;
        // The next level starts on the first frame timeoutTimer goes negative. With 2000 ms and 50
        // ms frames, that is the 41st frame. Clamping to 16 makes the game replay index 16 after
        // the last level instead of reading past it.
        if (timingOut)
        {
            timeoutTimer -= FrameTimer.frameDelta;
            if (timeoutTimer >= 0)
                return;
            levelIndex++;
            if (levelIndex >= 17)
                levelIndex = 16;
            loadLevel();
            return;
        }
        // While a broken-mug or customer-at-bar phase runs, normal play is frozen. A single warning
        // sound plays when brokenMugTimer first drops below zero, and the level reloads once
        // phaseTimer runs out. riseProgress times the customer-at-bar phase's slide along the
        // counter.
        if (brokenMug != null || customerAtBar != null)
        {
            // When phaseTimer runs out, loadLevel() sets it back to 0. If that loss was the last
            // life, the next update() meets gameOver with phaseTimer 0 and opens the high score
            // screen.
            phaseTimer -= FrameTimer.frameDelta;
            riseProgress += FrameTimer.frameDelta;
            // The test on brokenMugTimer > 0 stops the countdown after the first negative value,
            // so the warning sound fires only once per broken mug. For example, 1200 with 50 ms
            // frames crosses zero on the 25th frame.
            if (brokenMug != null && brokenMugTimer > 0)
            {
                brokenMugTimer -= FrameTimer.frameDelta;
                if (brokenMugTimer < 0)
                    SoundManager.playSound(warningSound, true);
            }
            if (phaseTimer < 0)
                loadLevel();
            return;
        }
        // elapsed counts only frames of normal play; frozen phases and the timeout do not add to
        // it.
        elapsed += FrameTimer.frameDelta;
        bartender.update();
        // A finished mug is removed by copying the last one into its place and shrinking the
        // count. j-- makes sure the copied-in mug is also updated in this pass. This does not
        // keep the mug order.
        for (int j = 0; j < mugCount; j++)
        {
            // When j is the last mug, copyFrom copies the mug onto itself before the count drops,
            // which simply removes it.
            mugs[j].update();
            if (mugs[j].direction == 1 && !mugs[j].active)
            {
                mugs[j].copyFrom(mugs[mugCount - 1]);
                mugCount--;
                j--;
            }
        }

        boolean anyCustomerOnScreen = false;
        for (int k = 0; k < customerCount; k++)
        {
            customers[k].update();
            anyCustomerOnScreen |= customers[k].onScreen;
        }

        // When no customer is left on screen the level counts as cleared and the timeout before the
        // next level starts.
        if (!anyCustomerOnScreen)
        {
            startTimeout();
            return;
        }
        for (int l = 0; l < mugCount; l++)
        {
            // Both removal branches below decrement l, so the mug moved into slot l is tested in
            // the same pass.
            Slider slider = mugs[l];
            if (slider.direction == 0)
            {
                // Direction 0 mugs hit the first customer in the same row whose position.width lies
                // within 8 units either way, unless that customer is in state 3. Each mug hits at
                // most one customer.
                int m = 0;
                do
                {
                    if (m >= customerCount)
                        break;
                    Obstacle customer = customers[m];
                    // For example, a mug at 100 and a customer at 95 satisfy 100 < 103 and 100 >
                    // 87, so they hit. A customer at 92 misses, because 100 > 100 is false.
                    if (customer.state != 3 && slider.row == customer.row && slider.position.width < customer.position.width + 8 && slider.position.width > customer.position.width - 8)
                    {
                        customer.prepareDash();
                        mugs[l].copyFrom(mugs[mugCount - 1]);
                        mugCount--;
                        l--;
                        break;
                    }
                    m++;
                } while (true);
                continue;
            }
            // A mug with any other direction that reaches the bartender in the same row within 8
            // units is removed and adds 100 points.
            if (slider.row == bartender.row && slider.position.width < bartender.position.width + 8 && slider.position.width > bartender.position.width - 8)
            {
                mugs[l].copyFrom(mugs[mugCount - 1]);
                mugCount--;
                l--;
                bartender.addScore(100);
            }
        }

        // A message stays on screen while messageTimer is positive. It is cleared on the first
        // frame the timer is zero or below.
        if (messageTimer > 0)
            messageTimer -= FrameTimer.frameDelta;
        else
            messageText = null;
    }

    /**
     * Mirrors the branches of update() so that what is drawn matches the current phase.
     */
    public void draw()
    {
        if (loading)
        {
            drawLoadingDots();
            return;
        }
        if (LevelTable.configs[levelIndex].kind == 2)
        {
            Renderer.drawImage(backgroundImage, 0, 0);
            drawIntro();
        } else
        {
            Renderer.drawImage(backgroundImage, 0, 0);
            // The overlay cycles through six 200 ms steps: frames 0 to 2 unflipped, then 0 to 2
            // flipped. For example, bonusTimer 5000 gives 25 % 6 = 1, which is frame 1 unflipped,
            // and 700 gives 3, which is frame 0 flipped.
            if (bonusTimer > 0)
            {
                int hudX;
                int hudY;
                if (LevelTable.configs[levelIndex].kind == 0)
                {
                    hudX = normalHudX;
                    hudY = normalHudY;
                } else
                {
                    hudX = alternateHudX;
                    hudY = alternateHudY;
                }
                int frameIndex = bonusTimer / 200 % 6;
                int flip = frameIndex >= 3 ? 1 : 0;
                frameIndex %= 3;
                int width = Renderer.getImageWidth(girlsImage);
                int height = Renderer.getImageHeight(girlsImage);
                // Three copies of one frame, each a third of the image width, fill the full image
                // width. They are centred on hudX, with their bottom edge on hudY.
                int x = hudX - (width >> 1);
                int y = hudY - height;
                int frameWidth;
                int srcX = (frameWidth = width / 3) * frameIndex;
                for (int n = 0; n < 3; n++)
                {
                    Renderer.drawImageRegion(girlsImage, x, y, srcX, 0, frameWidth, height, flip);
                    x += frameWidth;
                }

            }
            // During the level-clear timeout, customers and mugs are hidden and only the bartender
            // prompt and the score are drawn.
            if (timingOut)
            {
                bartender.drawPrompt();
                drawScore();
            } else
            {
                for (int j1 = 0; j1 < customerCount; j1++)
                    customers[j1].draw();

                for (int k2 = 0; k2 < mugCount; k2++)
                    mugs[k2].draw();

                // The bartender's look follows the phase: body only after a broken mug, the
                // sliding track while a customer is at the bar, and the normal sprite otherwise.
                if (brokenMug != null)
                    bartender.drawBody();
                else
                if (customerAtBar != null)
                    drawTrack();
                else
                    bartender.draw();
                if (brokenMug == null)
                    bartender.drawPourIcon();
                else
                    bartender.drawHudIcon();
                if (tipShown)
                    Renderer.drawImage(tipImage, tipPosition.width, tipPosition.height);
                drawScore();
                // A last-life phase starts at 5000 or 6000 ms, so the game-over text fills its
                // final 3000 ms. During that window, onKeyPressed() also lets any key skip ahead.
                if (gameOver && phaseTimer < 3000)
                    drawTitle();
            }
        }
        // The pause overlay is drawn after everything else, so it sits on top of the scene.
        if (Game.paused)
            drawStatusBar();
        if (messageText != null)
            Renderer.drawText(GameScreen2.loader, messageText, 0, GameScreen2.loader.glyphSize.height);
    }

    /**
     * Draws the paused label at mid-screen and a grey bar of glyph height plus 4 along the bottom
     * edge. The resume hint sits on the left; the exit hint is right-aligned by multiplying its
     * length by the fixed glyph width.
     */
    void drawStatusBar()
    {
        Size glyphSize = GameScreen2.loader.glyphSize;
        int i = (Renderer.screenHeight - glyphSize.height) - 4;
        Renderer.drawTextCentered(GameScreen2.loader, LocaleStrings.pausedText, Renderer.screenHeight >> 1);
        Renderer.setColor(0x808080);
        Renderer.graphics.fillRect(0, i, Renderer.screenWidth, glyphSize.height + 4);
        Renderer.setColor(0xFFFFFF);
        Renderer.graphics.drawLine(0, i, Renderer.screenWidth, i);
        Renderer.drawText(GameScreen2.loader, LocaleStrings.helpResumeText, 0, i + 2);
        int j = Renderer.screenWidth - LocaleStrings.helpExitText.length() * glyphSize.width;
        Renderer.drawText(GameScreen2.loader, LocaleStrings.helpExitText, j, i + 2);
    }

    /**
     * The score is right-aligned in a field six glyphs wide at the top left. For example, score
     * 1500 has four digits and starts at 2 * glyph width, and only those digits get a black
     * backing box.
     */
    void drawScore()
    {
        String scoreText = Integer.toString(bartender.getScore());
        GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage) >> 1;
        int i = scoreText.length();
        int j = i * GameScreen2.loader.glyphSize.width;
        int l = (6 - i) * GameScreen2.loader.glyphSize.width;
        Renderer.setColor(0);
        Renderer.graphics.fillRect(l, 0, j, GameScreen2.loader.glyphSize.height);
        Renderer.drawText(GameScreen2.loader, scoreText, l, 0);
        // Life icons start just inside the right end of the six-glyph field and step left. For
        // example, 3 lives draw 2 icons.
        int iconWidth = FrameTable.doorFrame.width;
        int iconX = 6 * GameScreen2.loader.glyphSize.width - iconWidth;
        int iconY = GameScreen2.loader.glyphSize.height;
        // One icon is drawn for each remaining life beyond the current one, going right to left
        // from the end of the score field.
        for (int n = 0; n < bartender.getLives() - 1; n++)
        {
            Renderer.drawImageInRect(stageImage, iconX, iconY, FrameTable.doorFrame, 0);
            iconX -= iconWidth;
        }

        GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage) >> 1;
        // The level's target score is right-aligned in the bottom-right corner.
        String s = Integer.toString(LevelTable.configs[levelIndex].targetScore);
        int k = Renderer.screenWidth - s.length() * GameScreen2.loader.glyphSize.width;
        Renderer.drawText(GameScreen2.loader, s, k, Renderer.screenHeight - GameScreen2.loader.glyphSize.height);
    }

    public void onKeyPressed(int i)
    {
        // Cheat keys are handled before the loading check, so they act even while resources are
        // still loading.
        if (cheatEnabled && i == 14)
        {
            startTimeout();
            bartender.addScore(1500);
        }
        if (cheatEnabled && i == 12)
            triggerBonus();
        // keys 19 and 20 trade places
        if (i == 19)
            i = 20;
        else
        if (i == 20)
            i = 19;
        // Because of the swap above, every later test sees the swapped code: a raw 20 toggles
        // pause, and a raw 19 exits while paused.
        if (loading)
            return;
        // In the last 3000 ms of the game-over phase, any key jumps straight to the high score
        // screen.
        if (gameOver && phaseTimer < 3000)
        {
            Game.setScreen(new HighScoreScreen(bartender.getScore()));
            return;
        }
        if (i == 19)
        {
            Game.paused = !Game.paused;
            return;
        }
        super.onKeyPressed(i);
        // Exit is honored only while paused. release() drops the resources before the switch to the
        // menu.
        if (i == 20 && Game.paused)
        {
            release();
            Game.setScreen(new MainMenuScreen(1));
        }
        // In a minigame level, the key, already swapped, is also passed to handleMenuKey(), which
        // ignores it outside phase 22.
        if (LevelTable.configs[levelIndex].kind == 2)
        {
            handleMenuKey(i);
            return;
        }
    }

    /**
     * Returns the index of the last slot in use. When all 40 slots are taken, no mug is started
     * and the returned index is 39, an existing mug, so callers cannot tell that the add
     * failed.
     */
    public static int addMug(int row, boolean full)
    {
        if (mugCount < 40)
            mugs[mugCount++].start(row, full);
        return mugCount - 1;
    }

    /**
     * Uses up a life. If that was the last one, the phase gets 3000 ms more, which matches the
     * threshold below which update() and draw() show the game-over text.
     */
    public static void breakMug(Slider slider)
    {
        // The phase lasts 2000 ms, or 5000 ms on the last life. During it, update() freezes normal
        // play and plays the warning sound once, after 1200 ms.
        brokenMug = slider;
        slider.direction = 2;
        loseLife();
        phaseTimer = 2000;
        brokenMugTimer = 1200;
        if (gameOver)
            phaseTimer += 3000;
    }

    /**
     * The phase lasts 3000 ms, or 6000 ms on the last life. riseProgress restarts at 0, so
     * drawTrack() first shows the body for 500 ms and then slides the track for 1000 ms.
     */
    public static void setTarget(Obstacle obstacle)
    {
        customerAtBar = obstacle;
        loseLife();
        phaseTimer = 3000;
        if (gameOver)
            phaseTimer += 3000;
        riseProgress = 0;
    }

    /**
     * Only one tip is shown at a time, until triggerBonus() clears tipLeft. The effect
     * is drawn 3 pixels below the obstacle position.
     */
    public static void leaveTip(Obstacle obstacle)
    {
        // tipRow records the row and tipPosition gets its own Size, so later moves of the obstacle
        // do not shift the drawn tip.
        if (tipLeft)
            return;
        tipLeft = true;
        tipShown = true;
        tipRow = obstacle.row;
        tipPosition = new Size(obstacle.position);
        tipPosition.height += 3;
    }

    /**
     * The 5000 ms bonusTimer drives the overlay in draw() for 25 steps of 200 ms. The tip image is
     * hidden and a new tip is allowed again.
     */
    public static void triggerBonus()
    {
        tipShown = false;
        bartender.addScore(1500);
        bonusTimer = 5000;
        // Each customer has about a one-in-four chance of starting its cooldown.
        for (int i = 0; i < customerCount; i++)
            if ((random.nextInt() & 3) == 1)
                customers[i].startCooldown();

        tipLeft = false;
    }

    /**
     * Slot state for the minigame: all six slots unlocked, cursor on slot 5, timer restarted at
     * phase 0.
     */
    void resetIntro()
    {
        slotIndex = 5;
        introPhase = 0;
        introTimer = 0;
        for (int i = 0; i < 6; i++)
            slotLocked[i] = false;

    }

    /**
     * Phase 0 waits 2000 ms, then phases 0 to 4 each lock one random slot, 1000 ms apart, so 5 of
     * the 6 slots end up locked. Phases 5 to 20 then make 16 shuffles, 500 ms apart by default.
     * Phase 21 moves to 22, which waits for a key in handleMenuKey(). Phases 23 and 24 show the
     * result for 5000 ms and then load the next level.
     */
    void updateIntro()
    {
        introTimer += FrameTimer.frameDelta;
        switch (introPhase)
        {
        case 0:
            if (introTimer > 2000)
            {
                pickSlot();
                introPhase = 1;
                introTimer = 0;
            }
            break;

        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            if (introTimer > 1000)
            {
                // Phase 5 shuffles instead of picking. This keeps one slot unlocked, which
                // pickSlot() relies on to end its loop.
                if (introPhase == 5)
                {
                    shuffleSlots();
                    introPhase = 6;
                    introTimer = 0;
                } else
                {
                    pickSlot();
                    introPhase++;
                }
                introTimer = 0;
            }
            break;

        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
            if (introTimer > stepInterval)
            {
                if (introPhase == 21)
                {
                    slotIndex = 5;
                    introPhase = 22;
                } else
                {
                    shuffleSlots();
                    introPhase++;
                }
                introTimer = 0;
            }
            break;

        case 23:
        case 24:
            if (introTimer > 5000)
            {
                levelIndex++;
                if (levelIndex >= 17)
                    levelIndex = 16;
                loadLevel();
            }
            break;
        }
    }

    /**
     * Every phase draws the slot row. Phases 1 to 5 add a blinking marker over the slot just
     * picked, phases 6 to 21 animate the swaps, and phase 22 onward draws the pitcher over the
     * cursor slot.
     */
    void drawIntro()
    {
        switch (introPhase)
        {
        case 0:
            Renderer.drawImageInRect(stageImage, questionX, slotOriginY - 5, FrameTable.beerFrames[0], 0);
            Renderer.drawImageInRect(stageImage, answerX, slotOriginY - 13, FrameTable.mugFrames[0], 0);
            Renderer.drawImageInRect(stageImage, answerX, slotOriginY - 5, FrameTable.mugFrames[1], 0);
            drawSlotRow();
            drawHelpText();
            break;

        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            // The marker flips between two beer frames every 150 ms of introTimer.
            boolean flag = (introTimer / 150 & 1) == 0;
            if (flag)
                Renderer.drawImageInRect(stageImage, (slotOriginX + slotIndex * slotSpacing) - 4, slotOriginY - 8, FrameTable.beerFrames[0], 0);
            else
                Renderer.drawImageInRect(stageImage, (slotOriginX + slotIndex * slotSpacing) - 4, slotOriginY - 8, FrameTable.beerFrames[1], 0);
            Renderer.drawImageInRect(stageImage, answerX, slotOriginY - 13, FrameTable.mugFrames[0], 0);
            Renderer.drawImageInRect(stageImage, answerX, slotOriginY - 5, FrameTable.mugFrames[1], 0);
            drawSlotRowBlink();
            break;

        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
            Renderer.drawImageInRect(stageImage, questionX, slotOriginY - 5, FrameTable.beerFrames[0], 0);
            Renderer.drawImageInRect(stageImage, answerX, slotOriginY - 13, FrameTable.mugFrames[0], 0);
            Renderer.drawImageInRect(stageImage, answerX, slotOriginY - 5, FrameTable.mugFrames[1], 0);
            drawSlotRowSpin();
            break;

        case 22:
            Renderer.drawImageInRect(stageImage, 17, slotOriginY - 5, FrameTable.beerFrames[0], 0);
            int slotX = (slotOriginX + slotIndex * slotSpacing) - 5;
            Renderer.drawImageInRect(stageImage, slotX, slotOriginY - 5, FrameTable.pitcherFrames[0], 0);
            Renderer.drawImageInRect(stageImage, slotX + 8, slotOriginY - 5, FrameTable.pitcherFrames[1], 0);
            Renderer.drawImageInRect(stageImage, slotX, slotOriginY - 5 - 8, FrameTable.pitcherFrames[2], 0);
            Renderer.drawImageInRect(stageImage, slotX + 8, slotOriginY - 5 - 8, FrameTable.pitcherFrames[2], 1);
            drawSlotRow();
            drawCreditsText();
            break;

        case 23:
            Renderer.drawImageInRect(stageImage, 17, slotOriginY - 5, FrameTable.beerFrames[0], 0);
            int wonSlotX = (slotOriginX + slotIndex * slotSpacing) - 5;
            Renderer.drawImageInRect(stageImage, wonSlotX, slotOriginY - 5, FrameTable.pitcherFrames[0], 0);
            Renderer.drawImageInRect(stageImage, wonSlotX + 8, slotOriginY - 5, FrameTable.pitcherFrames[1], 0);
            Renderer.drawImageInRect(stageImage, wonSlotX, slotOriginY - 5 - 8, FrameTable.pitcherFrames[2], 0);
            Renderer.drawImageInRect(stageImage, wonSlotX + 8, slotOriginY - 5 - 8, FrameTable.pitcherFrames[2], 1);
            drawSlotRow();
            GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage) >> 1;
            int j = bonusTextY;
            for (int k = 0; k < LocaleStrings.minigameWonStrings.length; k++)
            {
                Renderer.drawTextCentered(GameScreen2.loader, LocaleStrings.minigameWonStrings[k], j);
                j += GameScreen2.loader.glyphSize.height << 1;
            }

            break;

        case 24:
            Renderer.drawImageInRect(stageImage, 17, slotOriginY - 5, FrameTable.beerFrames[0], 0);
            int lostSlotX = (slotOriginX + slotIndex * slotSpacing) - 5;
            Renderer.drawImageInRect(stageImage, lostSlotX, slotOriginY - 5, FrameTable.pitcherFrames[0], 0);
            Renderer.drawImageInRect(stageImage, lostSlotX + 8, slotOriginY - 5, FrameTable.pitcherFrames[1], 0);
            Renderer.drawImageInRect(stageImage, lostSlotX, slotOriginY - 5 - 8, FrameTable.pitcherFrames[2], 0);
            Renderer.drawImageInRect(stageImage, lostSlotX + 8, slotOriginY - 5 - 8, FrameTable.pitcherFrames[2], 1);
            drawSlotRow();
            // For the first 2000 ms of a loss, five spray images are drawn above the chosen slot.
            // Each is lifted by a jitter of 0 to 9 and shifted sideways by jitter * (-255..255) >>
            // 10. For example, 9 * 200 >> 10 gives 1, and 9 * -255 >> 10 gives -3.
            if (introTimer < 2000)
            {
                int sparkWidth = Renderer.getImageWidth(sprayImage);
                int sparkHeight = Renderer.getImageHeight(sprayImage);
                for (int i2 = 0; i2 < 5; i2++)
                {
                    int jitter = Math.abs(random.nextInt()) % 10;
                    int sparkX = (slotOriginX + slotIndex * slotSpacing) + (FrameTable.bonusFrame.width >> 1) - (sparkWidth >> 1) + (jitter * (random.nextInt() % 256) >> 10);
                    int sparkY = (slotOriginY - jitter) - sparkHeight;
                    Renderer.drawImageRegion(sprayImage, sparkX, sparkY, 0, 0, sparkWidth, sparkHeight, 0);
                }

            }
            GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage) >> 1;
            int lostTextY = bonusTextY;
            for (int line = 0; line < LocaleStrings.minigameLostStrings.length; line++)
            {
                Renderer.drawTextCentered(GameScreen2.loader, LocaleStrings.minigameLostStrings[line], lostTextY);
                // The lost text advances one glyph height per line, while the won text above
                // advances two.
                lostTextY += GameScreen2.loader.glyphSize.height;
            }

            break;
        }
    }

    /**
     * Picks a start s from 0 to 2 and swaps slot pairs (s, s+1) and (s+2, s+3), so the highest
     * index touched is 5. For example, s = 1 swaps 1 with 2 and 3 with 4. drawSlotRowSpin() then
     * animates slots s to s+3.
     */
    void shuffleSlots()
    {
        slotIndex = Math.abs(random.nextInt()) % 3;
        boolean flag = slotLocked[slotIndex];
        slotLocked[slotIndex] = slotLocked[slotIndex + 1];
        slotLocked[slotIndex + 1] = flag;
        flag = slotLocked[slotIndex + 2];
        slotLocked[slotIndex + 2] = slotLocked[slotIndex + 3];
        slotLocked[slotIndex + 3] = flag;
    }

    /**
     * Draws indexes until it finds an unlocked slot. The loop ends only while at least one of the
     * six slots is still unlocked.
     */
    void pickSlot()
    {
        do
            slotIndex = Math.abs(random.nextInt()) % 6;
        while (slotLocked[slotIndex]);
        slotLocked[slotIndex] = true;
    }

    /**
     * In phase 24, unlocked slots blink every 200 ms of the clock while locked ones stay drawn.
     */
    void drawSlotRow()
    {
        int i = slotOriginX;
        int j = slotOriginY;
        boolean flag = (FrameTimer.now() / 200L & 1L) != 0L;
        for (int k = 0; k < 6; k++)
        {
            if (introPhase != 24 || flag || slotLocked[k])
                Renderer.drawImageInRect(stageImage, i, j, FrameTable.bonusFrame, 0);
            i += slotSpacing;
        }

    }

    /**
     * The slot just picked blinks every 150 ms. While it is hidden, a key frame is drawn 16 pixels
     * above it.
     */
    void drawSlotRowBlink()
    {
        int i = slotOriginX;
        int j = slotOriginY;
        boolean flag = (introTimer / 150 & 1) == 0;
        for (int k = 0; k < 6; k++)
        {
            if (k != slotIndex || flag)
                Renderer.drawImageInRect(stageImage, i, j, FrameTable.bonusFrame, 0);
            i += slotSpacing;
        }

        if (!flag)
        {
            int l = (slotOriginX + slotIndex * slotSpacing) - 4;
            j -= 16;
            Renderer.drawImageInRect(stageImage, l, j, FrameTable.keyFrame, 0);
        }
    }

    void drawSlotRowSpin()
    {
        int i = slotOriginX;
        int j = slotOriginY;
        for (int k = 0; k < 6; k++)
        {
            if (k >= slotIndex && k < slotIndex + 4)
            {
                // The offset grows with introTimer up to one slot spacing: 16 * 250 / 500 = 8
                // halfway through a 500 ms step. Even-offset slots move right and odd ones left,
                // so each swapped pair crosses over.
                int l = (slotSpacing * introTimer) / stepInterval;
                if ((k - slotIndex & 1) != 0)
                    Renderer.drawImageInRect(stageImage, i - l, j, FrameTable.bonusFrame, 0);
                else
                    Renderer.drawImageInRect(stageImage, i + l, j, FrameTable.bonusFrame, 0);
            } else
            {
                Renderer.drawImageInRect(stageImage, i, j, FrameTable.bonusFrame, 0);
            }
            i += slotSpacing;
        }

    }

    /**
     * Help lines are spaced two glyph heights apart, starting at helpTextY.
     */
    void drawHelpText()
    {
        GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage) >> 1;
        int i = helpTextY;
        for (int j = 0; j < LocaleStrings.minigameStrings1.length; j++)
        {
            String s = LocaleStrings.minigameStrings1[j];
            Renderer.drawTextCentered(GameScreen2.loader, LocaleStrings.minigameStrings1[j], i);
            i += GameScreen2.loader.glyphSize.height << 1;
        }

    }

    /**
     * Credit lines are spaced a fixed 13 pixels apart, starting at creditsTextY.
     */
    void drawCreditsText()
    {
        GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage) >> 1;
        int i = creditsTextY;
        for (int j = 0; j < LocaleStrings.minigameStrings2.length; j++)
        {
            Renderer.drawTextCentered(GameScreen2.loader, LocaleStrings.minigameStrings2[j], i);
            i += 13;
        }

    }

    /**
     * Only acts in phase 22. Keys 1 and 9 move the cursor left, wrapping: 0 goes to 5 through (0 +
     * 5) % 6. Keys 2 and 11 move it right. Key 10 picks the slot: a locked slot leads to phase 24,
     * and the unlocked one leads to phase 23 with 3000 points.
     */
    void handleMenuKey(int i)
    {
        if (introPhase != 22)
            return;
        if (i == 1 || i == 9)
        {
            slotIndex = (slotIndex + 5) % 6;
            return;
        }
        if (i == 2 || i == 11)
            slotIndex = (slotIndex + 1) % 6;
        else
        if (i == 10)
        {
            if (slotLocked[slotIndex])
                introPhase = 24;
            else
            {
                introPhase = 23;
                bartender.addScore(3000);
            }
            introTimer = 0;
        }
    }

    /**
     * Uses up one life. When the count reaches zero or less, the game is over, and
     * the next phase that ends also ends the game.
     */
    static void loseLife()
    {
        int i = bartender.getLives() - 1;
        bartender.setLives(i);
        gameOver = i <= 0;
    }

    /**
     * Centres the game-over text horizontally, with a black box behind it. The top edge sits at 3
     * * ((H - glyph height) >> 2); for example, H 208 and glyph height 10 give 3 * 49 = 147.
     */
    static void drawTitle()
    {
        int i = LocaleStrings.gameOverText.length() * GameScreen2.loader.glyphSize.width;
        int j = GameScreen2.loader.glyphSize.height;
        int k = Renderer.screenWidth - i >> 1;
        int l = 3 * (Renderer.screenHeight - j >> 2);
        Renderer.setColor(0);
        Renderer.graphics.fillRect(k, l, i, j);
        Renderer.drawText(GameScreen2.loader, LocaleStrings.gameOverText, k, l);
    }

    /**
     * Loading lines are centred vertically, two glyph heights apart. Below them, one dot is added
     * every 256 ms since start(), wrapping at screen width / glyph width - 2. For example, a width
     * of 176 with 8-pixel glyphs gives 20 columns and 10 dots after 2560 ms.
     */
    static void drawLoadingDots()
    {
        Renderer.fillScreen(0);
        int i = GameScreen2.loader.glyphSize.height << 1;
        GameScreen2.loader.glyphCount = Renderer.getImageHeight(GameScreen2.fontImage) >> 1;
        int j = (Renderer.screenHeight - LocaleStrings.loadingGameStrings.length * i) / 2;
        for (int k = 0; k < LocaleStrings.loadingGameStrings.length; k++)
        {
            Renderer.drawTextCentered(GameScreen2.loader, LocaleStrings.loadingGameStrings[k], j);
            j += i;
        }

        int l = GameScreen2.loader.glyphSize.width;
        int columns = Renderer.screenWidth / GameScreen2.loader.glyphSize.width - 2;
        int dotCount = (int)Math.abs(FrameTimer.now() - loadStartTime >> 8) % columns;
        String s = "";
        for (int n = 0; n < dotCount; n++)
            s += ".";

        Renderer.drawText(GameScreen2.loader, s, l, j);
    }

    /**
     * Sets a fixed 2000 ms pause before update() advances to the next level.
     */
    public void startTimeout()
    {
        timeoutTimer = 2000;
        timingOut = true;
        SoundManager.playSound(timeoutSound, true);
    }

    /**
     * While riseProgress is below 500 only the body is drawn. From 500 to 1500 the track moves
     * from maxX to minX along the row and carries customerAtBar with it. After 1500 nothing is
     * drawn. Kind 0 and the other kind use mirrored offsets and flipped frames.
     */
    public void drawTrack()
    {
        if (riseProgress < 500)
        {
            bartender.drawBody();
            return;
        }
        if (riseProgress > 1500)
            return;
        int row = customerAtBar.row;
        int y = Player2.rowY[row] - 6;
        // For example, with maxX 150 and minX 20 on a kind 0 level, the track runs from 126 to 20.
        // At riseProgress 1000 it sits at 126 + 500 * -106 / 1000 = 73, which puts the customer at
        // 85.
        if (LevelTable.configs[levelIndex].kind == 0)
        {
            int startX = Player2.maxX[row] - 24;
            int endX = Player2.minX[row];
            int x = startX + ((riseProgress - 500) * (endX - startX)) / 1000;
            customerAtBar.position.width = x + 12;
            Renderer.drawImageInRect(stageImage, x, y, FrameTable.trackFrames[0], 0);
            Renderer.drawImageInRect(stageImage, x + 12, y, FrameTable.trackFrames[1], 0);
        } else
        {
            int startX = Player2.maxX[row];
            int endX = Player2.minX[row] - 24;
            int x = startX + ((riseProgress - 500) * (endX - startX)) / 1000;
            customerAtBar.position.width = x;
            Renderer.drawImageInRect(stageImage, x, y, FrameTable.trackFrames[1], 1);
            Renderer.drawImageInRect(stageImage, x + 12, y, FrameTable.trackFrames[0], 1);
        }
    }

    /**
     * One generator is shared by all screens and the minigame; the constructor reseeds it from the
     * clock.
     */
    public static Random random = new Random();
    public Image backgroundImage;
    public static Image mugsImage = null;
    public static Image sprayImage = null;
    public static Image stageImage = null;
    public static Player2 bartender = null;
    public static Obstacle customers[] = null;
    public static Slider mugs[] = null;
    public static Slider brokenMug = null;
    public static Obstacle customerAtBar = null;
    public static int customerCount;
    public static int mugCount;
    /**
     * Length in ms of each shuffle step. drawSlotRowSpin() divides by it, so it must not be zero.
     */
    public static int stepInterval = 500;
    public static int slotSpacing = 16;
    public static int slotOriginX = 40;
    public static int slotOriginY = 92;
    public static int helpTextY = 130;
    public static int creditsTextY = 150;
    public static int bonusTextY = 150;
    public static int questionX = 25;
    public static int answerX = 135;
    public static int normalHudX = 85;
    public static int normalHudY = 60;
    public static int alternateHudX = 85;
    public static int alternateHudY = 55;
    /**
     * Length of the current broken-mug or customer-at-bar phase, and of the game-over display.
     * update() and draw() compare it against 0 and 3000.
     */
    public static int phaseTimer = 0;
    public static int brokenMugTimer = 0;
    public static int timeoutTimer = 0;
    public static boolean timingOut = false;
    public static int levelIndex;
    public static MidiPlayer2 timeoutSound = null;
    public static MidiPlayer2 missSound = null;
    public static MidiPlayer2 startSound = null;
    public static MidiPlayer2 winSound = null;
    public static MidiPlayer2 loseSound = null;
    public static MidiPlayer2 bonusSound = null;
    public static MidiPlayer2 pauseSound = null;
    public static MidiPlayer2 warningSound = null;
    static boolean tipLeft;
    static Size tipPosition = new Size();
    static boolean tipShown;
    static int tipRow;
    static Image tipImage;
    static Image girlsImage;
    static int bonusTimer;
    public static int elapsed = 0;
    public static int riseProgress;
    static int introPhase;
    static int introTimer;
    /**
     * Six entries; true marks a slot chosen in phases 0 to 4. Shuffles move these marks between
     * slots.
     */
    static boolean slotLocked[] = null;
    static int slotIndex;
    static boolean gameOver;
    static volatile boolean loading;
    static long loadStartTime;
    static String messageText = null;
    static int messageTimer = 0;
    /**
     * Instance field, read only in onKeyPressed(), unlike the shared static state around it.
     */
    boolean cheatEnabled;
    /**
     * Guards the one-time scaling of layout fields in the constructor.
     */
    public static boolean firstTime = true;

}
