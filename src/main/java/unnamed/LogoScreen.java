/*
 * Runs the startup sequence as a state machine that update advances and paint draws. State 1 holds
 * the logo for forty 40 ms sleeps. State 2 shows a sound prompt until a soft key records a choice.
 * State 3 plays animScript one row per update, and state 4 hands over to screen id 5. The static
 * soundAsk flag decides whether state 2 is used, and soundChosen carries the key choice from
 * onKeyPressed to update. loadResources has to run before the drawing states, and release stops
 * any playing track and drops every image reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScreen extends Screen {

    private int screenWidth;
    private int screenHeight;
    private int logoX;
    private int logoY;
    /**
     * When true, the prompt image is loaded and state 2 is entered. MainMenuScreen also reads it
     * to pick its menu frames.
     */
    public static boolean soundAsk = true;
    /**
     * Set by a soft key in state 2 and polled by update. Because it is static it keeps its value
     * for later instances.
     */
    private static boolean soundChosen = false;
    private int state;
    private Image[] frames;
    private Image logoImage;
    private Image bgTileImage;
    private Image cloudImage;
    private Image soundAskImage;
    private Image bgImage;
    private Image logoPartA;
    private Image logoPartB;
    /**
     * Time of the previous animation frame. 0 means no frame has been shown yet, so the first
     * frame skips the pacing wait.
     */
    private long lastFrameTime = 0L;
    private int frameIndex = 0;
    /**
     * Counts the 40 ms sleeps of state 1. It is not reset by init.
     */
    private int waitCount;
    /**
     * Horizontal centres of the three animation columns, in the translated coordinates used by
     * paint.
     */
    private int[] columnX = {35, 88, 140};
    private int[] frameOffsets = {16, 14, 5, 1, -3, -2, 2};
    private int[] shakeOffsets = {16, 12, 2, -8, -12};
    private int[] yOffsets = {18, 15, -2, 0};
    /**
     * Each row is one animation frame: three pairs of kind and offset, one pair per column, then
     * the hold time in ms at index 6. Kind -1 hides the column, and kinds 3 and 4 draw at the x of
     * column 0 or column 2. Kind 5 chooses an image by offset, and other kinds index frames with y
     * = offset + 100. Some rows carry an eighth value that paint and update never read. For
     * example, the first row draws frames[2] in all three columns at y 102 for 500 ms.
     */
    private int[][] animScript = {
            {2, frameOffsets[6], 0, frameOffsets[6], 1, frameOffsets[6], 500}, {2, frameOffsets[2], 0, frameOffsets[2], 1, frameOffsets[2], 40},
            {2, frameOffsets[1], 0, frameOffsets[1], 1, frameOffsets[1], 40}, {2, frameOffsets[0], 0, frameOffsets[0], 1, frameOffsets[0], 40, 2},
            {-1, shakeOffsets[0], -1, shakeOffsets[0], -1, shakeOffsets[0], 40}, {-1, shakeOffsets[0], 5, yOffsets[0], -1, yOffsets[0], 40},
            {-1, yOffsets[0], 5, yOffsets[1], -1, yOffsets[0], 40}, {-1, yOffsets[0], 5, yOffsets[2], -1, yOffsets[0], 40},
            {-1, yOffsets[0], 5, yOffsets[3], -1, yOffsets[0], 40}, {-1, yOffsets[0], 5, yOffsets[0], -1, yOffsets[0], 40},
            {-1, yOffsets[0], 5, yOffsets[1], 5, yOffsets[0], 40, 1}, {-1, yOffsets[0], 5, yOffsets[2], 5, yOffsets[1], 40},
            {5, yOffsets[0], 5, yOffsets[3], 5, yOffsets[2], 40}, {5, yOffsets[1], 5, yOffsets[0], 5, yOffsets[3], 40},
            {5, yOffsets[2], 5, yOffsets[1], 5, yOffsets[0], 40}, {5, yOffsets[3], 5, yOffsets[2], 5, yOffsets[1], 40},
            {5, yOffsets[0], 5, yOffsets[3], 5, yOffsets[2], 40}, {5, yOffsets[1], 5, yOffsets[0], 5, yOffsets[3], 40},
            {5, yOffsets[2], 2, frameOffsets[0], 5, yOffsets[0], 40}, {5, yOffsets[3], 2, frameOffsets[1], 5, yOffsets[1], 40},
            {5, yOffsets[0], 2, frameOffsets[2], 5, yOffsets[2], 40}, {5, yOffsets[1], 2, frameOffsets[3], 5, yOffsets[3], 40},
            {5, yOffsets[2], 2, frameOffsets[4], 5, yOffsets[0], 40}, {5, yOffsets[3], 2, frameOffsets[5], 5, yOffsets[1], 40},
            {3, frameOffsets[0], 2, frameOffsets[6], 5, yOffsets[2], 40}, {3, frameOffsets[1], 2, frameOffsets[6], 5, yOffsets[3], 40},
            {3, frameOffsets[2], 2, frameOffsets[6], 5, yOffsets[0], 40}, {3, frameOffsets[3], 2, frameOffsets[6], 5, yOffsets[1], 40},
            {3, frameOffsets[4], 2, frameOffsets[6], 5, yOffsets[2], 40}, {3, frameOffsets[5], 2, frameOffsets[6], 5, yOffsets[3], 40},
            {4, frameOffsets[0], 2, frameOffsets[6], 3, frameOffsets[6], 40}, {4, frameOffsets[1], 2, frameOffsets[6], 3, frameOffsets[6], 40},
            {4, frameOffsets[2], 2, frameOffsets[6], 3, frameOffsets[6], 40}, {4, frameOffsets[6], 2, frameOffsets[6], 3, frameOffsets[6], 1000}
    };

    public LogoScreen(int screenId) {
        // Passes -1 as the screen id whatever argument is given.
        super(-1);
    }

    @Override
    public final void paint(Graphics g) {
        // The whole screen is cleared to black before every state, so each frame starts blank.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        switch (this.state) {
            case 1:
                // Anchor 2 | 1 is VCENTER | HCENTER, which centres the logo on (120, 160).
                g.drawImage(this.logoImage, this.logoX, this.logoY, 2 | 1);
                return;
            case 2:
                g.drawImage(this.logoImage, this.logoX, this.logoY, 2 | 1);
                // Anchor 4 | 32 is LEFT | BOTTOM, which pins the prompt to the bottom-left corner.
                g.drawImage(this.soundAskImage, 0, this.screenHeight, 4 | 32);
                return;
            case 3:
                // Moves the origin to the top-left of a logo-sized area centred on screen, so
                // bgImage and the column positions are relative to that area.
                g.translate((this.screenWidth - this.logoImage.getWidth()) / 2,
                        (this.screenHeight - this.logoImage.getHeight()) / 2);
                g.drawImage(this.bgImage, 0, 0, 0);
                for (int i = 0; i < 3; i++) {
                    // For column i, index i << 1 holds its kind and (i << 1) + 1 holds its offset.
                    if (this.animScript[this.frameIndex][i << 1] != -1) {
                        int x = this.columnX[i];
                        if (this.animScript[this.frameIndex][i << 1] == 3) {
                            x = this.columnX[0];
                        } else if (this.animScript[this.frameIndex][i << 1] == 4) {
                            x = this.columnX[2];
                        }
                        // For example, an offset of -3 puts the image at y 97.
                        int y = this.animScript[this.frameIndex][(i << 1) + 1] + 100;
                        // Kind 5 matches the offset against yOffsets[0], [1] and [2] to draw
                        // logoPartA, frames[5] or logoPartB. Any other offset draws nothing. offX
                        // moves columns 1 and 2 one pixel left for the two part images, which use
                        // anchor TOP | HCENTER.
                        if (this.animScript[this.frameIndex][i << 1] == 5) {
                            int[] offX = {0, -1, -1};
                            if (this.animScript[this.frameIndex][(i << 1) + 1] == this.yOffsets[0]) {
                                g.drawImage(this.logoPartA, x + offX[i], 73, 16 | 1);
                            } else if (this.animScript[this.frameIndex][(i << 1) + 1] == this.yOffsets[1]) {
                                g.drawImage(this.frames[this.animScript[this.frameIndex][i << 1]], x, 100, 2 | 1);
                            } else if (this.animScript[this.frameIndex][(i << 1) + 1] == this.yOffsets[2]) {
                                g.drawImage(this.logoPartB, x + offX[i], 72, 16 | 1);
                            }
                        } else {
                            g.drawImage(this.frames[this.animScript[this.frameIndex][i << 1]], x, y, 2 | 1);
                        }
                    }
                }
                g.translate(-32, -56);
                return;
            case 5:
                g.drawImage(null, this.logoX, this.logoY, 2 | 1);
                return;
            case 6:
                g.drawImage(null, this.logoX, this.logoY, 2 | 1);
                return;
            default:
                // States with no drawing of their own, including 4, only log.
                Log.debug(this, "画了未知界面状态:logoCurState" + this.state);
                return;
        }
    }

    @Override
    public final void init() {
        // Fixed 240 by 320 screen with the logo centred.
        this.screenWidth = 240;
        this.screenHeight = 320;
        this.logoX = 120;
        this.logoY = 160;
        this.state = 1;
        // Clears the shared GameCanvas flag while this screen runs. MainMenuScreen.openSite sets
        // it again.
        GameCanvas.renderEnabled = false;
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        switch (this.state) {
            case 2:
                switch (keyCode) {
                    // Key -6 turns music on and -7 turns it off. Both set soundChosen so that
                    // update leaves state 2. Keys pressed in any other state are ignored.
                    case -6:
                        soundChosen = true;
                        MusicPlayer.musicEnabled = true;
                        break;
                    case -7:
                        soundChosen = true;
                        MusicPlayer.musicEnabled = false;
                        break;
                    default:
                        Log.debug(this, "老虎机按键状态logoCurState" + this.state);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void loadResources() {
        try {
            // The prompt image is loaded only when soundAsk is true, which is the same condition
            // update uses to enter state 2.
            if (soundAsk) {
                this.soundAskImage = Image.createImage("/logo/sound_ask.png");
            }
            this.logoImage = Image.createImage("/logo/game_logo.png");
            this.bgImage = Image.createImage("/logo/bg.png");
            // Six frames, logo0 to logo5, indexed directly by the kind values in animScript.
            this.frames = new Image[6];
            for (int i = 0; i < this.frames.length; i++) {
                this.frames[i] = Image.createImage("/logo/logo" + i + ".png");
            }
            this.logoPartA = Image.createImage("/logo/logo51.png");
            this.logoPartB = Image.createImage("/logo/logo52.png");

            this.state = 1;
            // loaded is set only when every image has loaded. On an exception it stays unset and
            // the error is logged.
            super.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, "老虎图片加载出错");
        }
    }

    /**
     * serviceRepaints blocks until the queued paint finishes, so each frame is on screen before
     * update sleeps for its hold time.
     */
    private static void repaintCanvas() {
        GameCanvas.getInstance().repaint();
        GameCanvas.getInstance().serviceRepaints();
    }

    @Override
    public final void update() {
        try {
            switch (this.state) {
                case 1:
                    repaintCanvas();
                    // Blocks the update thread for about 1.6 s. The do-while runs once more even
                    // if waitCount has already reached 40.
                    do {
                        this.waitCount++;
                        Thread.sleep(40L);
                    } while (this.waitCount < 40);
                    if (soundAsk) {
                        this.state = 2;
                    } else {
                        this.state = 3;
                    }
                    break;
                case 2:
                    // Polls every 100 ms until onKeyPressed sets soundChosen.
                    Thread.sleep(100L);
                    if (soundChosen) {
                        this.state = 3;
                    }
                    break;
                case 3:
                    // The logo track is started only on the first animation row, and only when
                    // music is on.
                    if ((this.frameIndex == 0) && MusicPlayer.musicEnabled) {
                        MusicPlayer.getInstance().playTrack("/logo/logo_sound.mid", 1);
                    }
                    repaintCanvas();
                    // Holds the row just painted for its scripted duration, then moves to the next
                    // row.
                    Thread.sleep(this.animScript[this.frameIndex][6]);
                    this.frameIndex++;
                    // Pads the time since the previous frame to at least 40 ms. This is skipped on
                    // the first frame, while lastFrameTime is still 0.
                    if (this.lastFrameTime != 0L) {
                        long elapsed = System.currentTimeMillis() - this.lastFrameTime;
                        if (elapsed < 40L) {
                            Thread.sleep(40L - elapsed);
                        }
                    }
                    this.lastFrameTime = System.currentTimeMillis();
                    // After the 34th row the sequence ends and the next update switches screens.
                    if (this.frameIndex >= this.animScript.length) {
                        this.state = 4;
                    }
                    break;
                case 4:
                    // 5 is the id that MainMenuScreen passes to Screen.
                    GameCanvas.getInstance().switchScreen(5);
                    break;
                default:
                    Log.debug(this, "老虎机动画状态logoCurState" + this.state);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, "老虎logic出错");
        }
    }

    @Override
    public final void release() {
        // A track is stopped only when a player exists.
        if (MusicPlayer.getInstance().player != null) {
            MusicPlayer.getInstance().stopTrack();
        }

        this.bgTileImage = null;
        this.cloudImage = null;
        this.frames = null;
        this.logoImage = null;
        this.soundAskImage = null;
        this.bgImage = null;
        this.logoPartA = null;
        this.logoPartB = null;
    }

    @Override
    public final void onKeyReleased(int keyCode) {
        // 松开按键时无处理
    }
}
