/*
 * Full-screen canvas that runs the game loop on its own thread: each frame it finishes pending
 * screen loads, hands buffered key events to the current screen, updates it, repaints
 * synchronously and sleeps to a minimum frame length. The platform key callbacks only set flags
 * and record the key code, and the loop thread consumes them, so each frame delivers at most one
 * press and one release, both with the last recorded code. Screen changes go through the loading
 * screen: switchScreen installs it at once and records the target, and the loop swaps the target
 * in once it reports loaded. Hiding the canvas pauses the loop and shows a pause message until key
 * -6 resumes.
 */
package unnamed;

import game.main.AppMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Set by the constructor so getInstance returns the running canvas instead of building
     * another.
     */
    private static GameCanvas instance;
    /**
     * The platform callbacks set these flags and the loop thread clears them, delivering each
     * pending event once per frame.
     */
    private boolean keyPressFlag;
    private boolean keyReleaseFlag;
    private boolean isKeyHeld;
    private boolean stopRequested;
    public static boolean renderEnabled = true;
    private int lastKeyCode;
    private boolean paused;
    /**
     * Time of the last press made while unpaused; held-key events start 100 ms after it.
     */
    private long keyDownTime;
    private Screen currentScreen;
    private Screen nextScreen;
    private long frameStartTime;
    private String[] pauseLines;

    /**
     * findScreen matches on each screen's screenId, so switchScreen takes these ids, not array
     * positions; switchScreen needs a LoadingScreen with id 4.
     */
    private Screen[] screens = {new LoadingScreen(4), new MusicPromptScreen(0), new LogoScreen(-1), new GameScreen(1), new MainMenuScreen(5), new TipsScreen(2), new TranslatorsScreen(3), new TopScoresScreen(8), new ExitScreen(6)};

    public final void paint(Graphics g) {
        if (this.paused) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            // Wrapped once and cached for later paused frames.
            if (this.pauseLines == null) {
                this.pauseLines = TextWrapper.wrapText("Пауза", FontHolder.font, '\n', 240);
            }
            g.setFont(FontHolder.font);
            g.setColor(15790320);
            for (int i = 0; i < this.pauseLines.length; i++) {
                // Centers the block vertically at 22 pixels per line; with one line, y = (320 -
                // 22) / 2 = 149, anchored TOP|HCENTER at x 120.
                g.drawString(this.pauseLines[i], 120, (320 - (this.pauseLines.length * 22)) / 2 + (i * 22), 17);
            }
            g.setColor(16711680);
            g.drawString("Назад", 0, 316, 36);
            return;
        }
        // The loading screen is painted only while renderEnabled is false; any other screen always
        // paints.
        if (this.currentScreen.screenId != 4 || !renderEnabled) {
            this.currentScreen.paint(g);
        }
        // Drawn after the screen so the dialog overlays it.
        if (MainMenuScreen.dialog.visible) {
            MainMenuScreen.dialog.paint(g);
        }
    }

    public GameCanvas() {
        this.setFullScreenMode(true);
        instance = this;
        renderEnabled = true;
        // Starts at screen id -1 by way of the loading screen; the thread starts last, so run sees
        // currentScreen and nextScreen already set.
        switchScreen(-1);
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Builds the canvas on first use if no instance exists yet.
     */
    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    public final void stop() {
        this.stopRequested = true;
    }

    /**
     * Releases the old screen, then loads and inits the loading screen right away and records the
     * target; the real switch happens later in run. An id with no matching screen leaves
     * nextScreen null.
     */
    public final void switchScreen(int screenId) {
        if (this.currentScreen != null) {
            this.currentScreen.release();
            this.currentScreen = null;
        }
        LoadingScreen loadingScreen = (LoadingScreen) findScreen(4);
        loadingScreen.loadResources();
        loadingScreen.init();
        this.currentScreen = loadingScreen;
        this.nextScreen = findScreen(screenId);
    }

    public final Screen findScreen(int screenId) {
        for (int index = 0; index < this.screens.length; index++) {
            if (this.screens[index].screenId == screenId) {
                return this.screens[index];
            }
        }
        return null;
    }

    public final void run() {
        try {
            while (true) {
                // stopRequested is checked once per frame, so stop takes effect at the next frame.
                if (!this.stopRequested) {
                    this.frameStartTime = System.currentTimeMillis();
                    if (this.paused) {
                        repaintNow();
                        waitForNextFrame();
                    } else {
                        // while the loading screen shows, switch once the next screen has loaded
                        if (this.currentScreen instanceof LoadingScreen) {
                            // Called every frame until the target reports loaded; resetting loaded
                            // first means a later switch to the same screen loads it again.
                            this.nextScreen.loadResources();
                            if (this.nextScreen.loaded) {
                                this.nextScreen.loaded = false;
                                this.nextScreen.init();
                                // Releases the loading screen, dropping its image until the next
                                // switch reloads it.
                                this.currentScreen.release();
                                this.currentScreen = this.nextScreen;
                            }
                        }
                        if (this.keyPressFlag) {
                            this.keyPressFlag = false;
                            this.currentScreen.onKeyPressed(this.lastKeyCode);
                        }
                        if (this.keyReleaseFlag) {
                            this.keyReleaseFlag = false;
                            this.currentScreen.onKeyReleased(this.lastKeyCode);
                        }
                        // Held-key events begin 100 ms after the press, then fire every frame
                        // until the key is released.
                        if (this.isKeyHeld && System.currentTimeMillis() - this.keyDownTime >= 100) {
                            this.currentScreen.onKeyHeld(this.lastKeyCode);
                        }
                        this.currentScreen.update();
                        repaintNow();
                        waitForNextFrame();
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, e.getMessage());
        }
        AppMidlet.instance.notifyDestroyed();
    }

    // keeps each frame at least 65 ms long
    private void waitForNextFrame() throws InterruptedException {
        // Example: a frame that took 40 ms sleeps 25 ms; one that took 65 ms or more does not
        // sleep.
        long elapsed = System.currentTimeMillis() - this.frameStartTime;
        if (65 > elapsed) {
            Thread.sleep(65 - elapsed);
        }
    }

    /**
     * serviceRepaints blocks until paint finishes, so the next update never runs while a frame is
     * still being painted.
     */
    private void repaintNow() {
        this.repaint();
        this.serviceRepaints();
    }

    public final void keyPressed(int keyCode) {
        if (this.paused) {
            // Only key code -6 resumes; every other key is dropped while paused.
            if (keyCode == -6) {
                this.paused = false;
                this.keyPressFlag = false;
                this.isKeyHeld = false;
                // Clears the pending press and held state, and queues a release so the screen sees
                // the key as released after resume.
                this.keyReleaseFlag = true;
                // Restarts the game track on the game screen and the main track on any other
                // screen, looping (-1).
                if (MusicPlayer.musicEnabled) {
                    if (this.currentScreen instanceof GameScreen) {
                        MusicPlayer.getInstance().playTrack("/music/game.mid", -1);
                        return;
                    } else {
                        MusicPlayer.getInstance().playTrack("/music/main.mid", -1);
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Only recorded here; the loop delivers it to the screen on its next frame.
            this.lastKeyCode = keyCode;
            this.keyPressFlag = true;
            this.isKeyHeld = true;
            this.keyDownTime = System.currentTimeMillis();
        }
    }

    public final void keyReleased(int keyCode) {
        // Also runs while paused, so the release is delivered once play resumes.
        this.isKeyHeld = false;
        this.keyReleaseFlag = true;
        this.lastKeyCode = keyCode;
    }

    protected final void keyRepeated(int keyCode) {
        // Keeps the held state without resetting keyDownTime; the code is left unchanged on screen
        // id 1 while Crawler.state is 2.
        this.isKeyHeld = true;
        if (this.currentScreen.screenId != 1 || Crawler.state != 2) {
            this.lastKeyCode = keyCode;
        }
    }

    public final void hideNotify() {
        // showNotify does nothing, so play resumes only through the key check in keyPressed.
        this.paused = true;
        if (MusicPlayer.musicEnabled) {
            MusicPlayer.getInstance().pause();
        }
    }

    public final void showNotify() {
    }
}
