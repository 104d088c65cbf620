/*
 * Asks whether music should be on; either answer is only recorded in MusicPlayer.musicEnabled, no
 * playback starts here, and both answers move on to screen 5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MusicPromptScreen extends Screen {
    public MusicPromptScreen(int id) {
        super(0);
    }

    public final void loadResources() {
        super.loaded = true;
    }

    public final void update() {
    }

    /**
     * -6 turns music on and -7 turns it off; any other key is ignored without logging.
     */
    public final void onKeyPressed(int keyCode) {
        switch(keyCode) {
        case -7:
            MusicPlayer.musicEnabled = false;
            GameCanvas.getInstance().switchScreen(5);
            break;
        case -6:
            MusicPlayer.musicEnabled = true;
            GameCanvas.getInstance().switchScreen(5);
        }

    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        UiHelper.drawOutlinedText(graphics, "Включить музыку?", 120, 160, 0, 16777215, 17);
        UiHelper.drawSoftKeys(graphics, "Вкл", "", "Выкл");
    }

    public final void init() {
    }

    public final void release() {
    }
}
