/*
 * Shows the main menu as one frame cut from an 8-frame vertical strip, with an arrow half on each
 * side, and maps keys to menu actions. onKeyPressed moves two indexes together. selectedIndex,
 * from 0 to 6, chooses which action the select key runs, and cursorPos chooses the frame that
 * paint draws, shifted by the music and soundAsk flags. init measures menuImage, so loadResources
 * must run first. The shared static dialog is shown for item 1, and the soft keys either hide it
 * or open a page through the MIDlet and stop the canvas.
 */
package unnamed;

import game.main.AppMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Screen {

    private int selectedIndex;
    private int frameIndex;
    /**
     * Shared dialog. onKeyPressed shows it for item 1 and reads visible to decide what the soft
     * keys do.
     */
    public static DialogBox dialog = new DialogBox();
    private Image titleImage;
    private Image menuImage;
    private Image arrowImage;
    private int cursorPos;
    /**
     * True while a left or right key is held. paint widens the arrow gap from 10 to 15 pixels
     * while it is set.
     */
    private boolean buttonDown;
    private int menuWidth;
    private int menuHeight;
    private int frameCount;
    private int frameHeight;
    private int menuX;
    private int menuY;
    private Image backgroundImage;

    public MainMenuScreen(int screenId) {
        // Registers as screen id 5 whatever argument is given.
        super(5);
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -4:
            case Canvas.KEY_NUM6:
                // Adding 7 before taking the remainder keeps the result in 0..6. For example, 6
                // becomes (6 + 8) % 7 = 0, and in the decrement case 0 becomes (0 + 6) % 7 = 6.
                this.selectedIndex = (this.selectedIndex + 7 + 1) % 7;
                break;
            case -3:
            case Canvas.KEY_NUM4:
                this.selectedIndex = (this.selectedIndex + 7 - 1) % 7;
                break;
            default:
                Log.debug(this, "\u0422\u0435\u043a\u0443\u0449\u0438\u0439 \u043f\u0443\u043d\u043a\u0442 \u043c\u0435\u043d\u044e \u043d\u0435 \u043c\u0435\u043d\u044f\u0435\u0442\u0441\u044f");
                break;
        }

        // A second switch on the same key: left and right also move cursorPos here, while select
        // runs the action for selectedIndex.
        switch (keyCode) {
            case -5:
            case Canvas.KEY_NUM5:
                // Items 0 and 3 to 6 switch to screens 1, 8, 2, 3 and 6. Item 1 shows the dialog,
                // and item 2 toggles the main theme.
                switch (this.selectedIndex) {
                    case 0:
                        GameCanvas.getInstance().switchScreen(1);
                        break;
                    case 1:
                        dialog.show("\u041f\u043e\u0441\u0435\u0442\u0438\u0442\u044c \u0441\u0430\u0439\u0442?", 1, null);
                        break;
                    case 2:
                        Log.debug(this, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0437\u0432\u0443\u043a\u0430, \u043d\u0430\u0437\u044b\u0432\u0430\u044e\u0442\u0441\u044f 2" + this.selectedIndex);
                        MusicPlayer.getInstance().toggleMusic("/music/main.mid");
                        break;
                    case 3:
                        Log.debug(this, "\u0421\u043f\u0438\u0441\u043e\u043a \u043d\u0430\u0437\u044b\u0432\u0430\u0435\u0442\u0441\u044f 3" + this.selectedIndex);
                        GameCanvas.getInstance().switchScreen(8);
                        break;
                    case 4:
                        Log.debug(this, "\u041f\u043e\u043c\u043e\u0449\u044c \u0432\u044b\u0437\u044b\u0432\u0430\u0435\u0442\u0441\u044f 4" + this.selectedIndex);
                        GameCanvas.getInstance().switchScreen(2);
                        break;
                    case 5:
                        Log.debug(this, "\u041e\u043a\u043e\u043b\u043e 5 \u043d\u0430\u0437\u044b\u0432\u0430\u0442\u044c\u0441\u044f" + this.selectedIndex);
                        GameCanvas.getInstance().switchScreen(3);
                        break;
                    case 6:
                        Log.debug(this, "\u0412\u044b\u0445\u043e\u0434 6 \u043d\u0430\u0437\u044b\u0432\u0430\u0435\u0442\u0441\u044f" + this.selectedIndex);
                        GameCanvas.getInstance().switchScreen(6);
                        break;
                    default:
                        Log.error(this, "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u043a\u043b\u044e\u0447 \u043e\u0448\u0438\u0431\u043e\u0447\u043d\u044b\u0439 \u043e\u0442\u0432\u0435\u0442!");
                        break;
                }
                break;
            case -7:
                // Key -7 hides the dialog and does nothing when it is already hidden.
                if (dialog.visible) {
                    dialog.visible = false;
                }
                break;
            case -6:
                if (dialog.visible) {
                    // Key -6 opens the page only while the dialog is showing.
                    openSite(true);
                }
                break;
            case -4:
            case Canvas.KEY_NUM6:
                // cursorPos moves through CycleIndex with step 1 and bound 6. buttonDown stays set
                // until onKeyReleased clears it.
                this.cursorPos = CycleIndex.increaseWrap(this.cursorPos, 1, 6);
                Log.debug(this, String.valueOf(this.cursorPos));
                this.buttonDown = true;
                Log.debug(this, "\u041f\u0440\u0430\u0432\u043e \u043d\u0430\u0436\u0430\u0442\u0430");
                break;
            case -3:
            case Canvas.KEY_NUM4:
                this.cursorPos = CycleIndex.decreaseWrap(this.cursorPos, 1, 6);
                Log.debug(this, String.valueOf(this.cursorPos));
                this.buttonDown = true;
                Log.debug(this, "\u041a\u043d\u043e\u043f\u043a\u0430 \u043d\u0430\u0436\u0430\u0442\u0430");
                break;
            default:
                Log.debug(this, "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0435 \u043d\u0430\u0436\u0430\u0442\u0438\u0438 \u043a\u043d\u043e\u043f\u043a\u0438");
                break;
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.drawImage(this.backgroundImage, 0, 0, 16 | 4);
        g.drawImage(this.titleImage, 120, 0, 1 | 16);

        // Picks the strip frame. At cursor 2 the frame shifts by one when music is off, and
        // cursors after 2 skip past the sound frames. For example, with soundAsk true and music
        // off, cursor 2 shows frame 3 and cursor 3 shows frame 4; with soundAsk false, cursor 2
        // shows frame 4 and cursor 5 shows frame 7.
        this.frameIndex = 0;
        int soundShift = 0;
        if (MusicPlayer.musicEnabled) {
            soundShift = 0;
        } else {
            soundShift = 1;
        }

        if (this.cursorPos == 2) {
            if (LogoScreen.soundAsk) {
                this.frameIndex = this.cursorPos + soundShift;
            } else {
                this.frameIndex = this.cursorPos + 2;
            }
        } else if (this.cursorPos > 2) {
            if (!LogoScreen.soundAsk) {
                soundShift = 2;
            } else {
                soundShift = 1;
            }
            this.frameIndex = this.cursorPos + soundShift;
        } else {
            this.frameIndex = this.cursorPos;
        }

        // The source rectangle starts at frameHeight * frameIndex and is one frame tall. For
        // example, a 320-pixel strip gives 40-pixel frames, so frame 3 starts at y 120.
        UiHelper.drawImageRegion(
                g,
                this.menuImage,
                0,
                this.frameHeight * this.frameIndex,
                this.menuWidth,
                this.frameHeight,
                0,
                this.menuX, this.menuY,
                32 | 1);

        int gap;
        if (this.buttonDown) {
            gap = 15;
        } else {
            gap = 10;
        }

        // Each arrow sits gap pixels outside the frame's half-width. For example, a 160-pixel menu
        // gives arrows at 30 and 210, or at 25 and 215 while a key is held.
        int leftX = this.menuX - this.menuWidth / 2 - gap;
        int rightX = this.menuX + this.menuWidth / 2 + gap;

        // The left arrow uses the left half of arrowImage, and the right arrow the right half.
        UiHelper.drawImageRegion(
                g,
                this.arrowImage,
                0,
                0,
                this.arrowImage.getWidth() / 2,
                this.arrowImage.getHeight(),
                0,
                leftX, this.menuY,
                32 | 1);

        UiHelper.drawImageRegion(
                g,
                this.arrowImage,
                this.arrowImage.getWidth() / 2,
                0,
                this.arrowImage.getWidth() / 2,
                this.arrowImage.getHeight(),
                0,
                rightX, this.menuY,
                32 | 1);
    }

    @Override
    public final void release() {
        this.titleImage = null;
        this.menuImage = null;
        this.arrowImage = null;
        this.backgroundImage = null;
    }

    @Override
    public final void init() {
        GameCanvas.renderEnabled = false;
        SpritePool.initSprites(28);
        // menuImage must already be loaded here. The strip is split into 8 equal frames, and menuY
        // is set one frame height above the bottom of the 320-pixel screen.
        this.menuWidth = this.menuImage.getWidth();
        this.menuHeight = this.menuImage.getHeight();
        this.frameCount = 8;
        this.frameHeight = this.menuHeight / this.frameCount;
        this.menuX = 120;
        this.menuY = 320 - this.frameHeight;

        if (MusicPlayer.musicEnabled) {
            // The main theme starts only when music is enabled.
            MusicPlayer.getInstance().playTrack("/music/main.mid", -1);
        }
    }

    /**
     * The page request goes through the MIDlet's platformRequest. Whether it succeeds or throws,
     * the finally block sets renderEnabled and stops the canvas.
     */
    public static void openSite(boolean ask) {
        try {
            AppMidlet.instance.platformRequest("http://portal.example/go/game");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            GameCanvas.renderEnabled = true;
            GameCanvas.getInstance().stop();
        }
    }

    @Override
    public final void loadResources() {
        try {
            this.backgroundImage = UiHelper.loadImage("/bg/main_background.png");
            this.titleImage = UiHelper.loadImage("/bg/game_title.png");
            this.menuImage = UiHelper.loadImage("/bg/menu.png");
            this.arrowImage = UiHelper.loadImage("/bg/arrow.png");
            System.out.println("loading over");
        } catch (IOException e) {
            e.printStackTrace();
            Log.error(this, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0435 \u043e\u0441\u043d\u043e\u0432\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432 \u0438\u043d\u0442\u0435\u0440\u0444\u0435\u0439\u0441 \u043c\u0435\u043d\u044e");
        }

        // loaded is set outside the try, so it becomes true even when an image fails to load.
        super.loaded = true;
    }

    @Override
    public final void update() {
        // 主菜单无需逻辑更新，空实现
    }

    @Override
    public final void onKeyReleased(int keyCode) {
        // Puts the arrows back at their normal gap.
        this.buttonDown = false;
        Log.debug(this, "\u043e\u0442\u043f\u0443\u0441\u043a\u0430\u043d\u0438\u0438 \u043a\u043d\u043e\u043f\u043a\u0438");
    }
}
