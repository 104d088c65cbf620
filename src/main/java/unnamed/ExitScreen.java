/*
 * Shows a two-stage exit dialog: stage 0 asks whether to leave, stage 1 offers to visit a site
 * before the program stops. Key presses move between the stages or leave through GameCanvas. Paint
 * draws whichever stage is current, using images that loadResources loads and release drops.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitScreen extends Screen {
    private Image background;
    private Image logo;
    /**
     * 0 while the exit question is shown, 1 after the -6 key is pressed there; nothing in this
     * class sets it back to 0.
     */
    private int stage = 0;

    public ExitScreen(int id) {
        super(6);
    }

    public final void loadResources() {
        try {
            this.background = UiHelper.loadImage("/bg/main_background.png");
            this.logo = UiHelper.loadImage("/logo/last.png");
        } catch (IOException e) {
            e.printStackTrace();
            Log.error(this, "Фоновое изображение загрузке ошибки в интерфейсе");
        }

        // Set whether or not both images loaded, so the screen reports itself ready even after a
        // logged load failure.
        super.loaded = true;
    }

    public final void update() {
    }

    /**
     * The -7, -5 and 5 keys share one branch: in stage 0 they return to screen 5, and in stage 1
     * they re-enable rendering and stop the canvas. The -6 key first advances to stage 1, and
     * pressing it again there calls openSite(true).
     */
    public final void onKeyPressed(int keyCode) {
        switch(keyCode) {
        case -7:
        case -5:
        case Canvas.KEY_NUM5:
            if (this.stage == 0) {
                GameCanvas.getInstance().switchScreen(5);
            } else {
                GameCanvas.renderEnabled = true;
                GameCanvas.getInstance().stop();
            }
            break;
        case -6:
            if (this.stage == 0) {
                this.stage = 1;
            } else {
                MainMenuScreen.openSite(true);
            }
            break;
        default:
            Log.debug(this, "Условные обозначения:" + keyCode);
        }

    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void paint(Graphics graphics) {
        if (this.stage == 0) {
            graphics.drawImage(this.background, 0, 0, 20);
            // Tiles a half-transparent 22x22 pattern over the whole 240x320 screen, on top of the
            // background image and under the question text.
            UiHelper.fillBackground(graphics, 0, 0, 240, 320);
            // Anchor 17 is TOP|HCENTER, so the text is centred horizontally on x 120.
            UiHelper.drawOutlinedText(graphics, "Выйти?", 120, 160, 0, 16777215, 17);
            UiHelper.drawSoftKeys(graphics, "Подтвердить", "", "Отмена");
        } else {
            graphics.drawImage(this.logo, 0, 0, 20);
            UiHelper.drawOutlinedText(graphics, " ", 120, 120, 0, 16777215, 17);
            UiHelper.drawOutlinedText(graphics, "Посетить сайт?", 120, 160, 0, 16777215, 17);
            UiHelper.drawOutlinedText(graphics, "sample-games.example", 120, 200, 0, 16777215, 17);
            UiHelper.drawSoftKeys(graphics, "Подтвердить", "", "Отмена");
        }

    }

    public final void init() {
    }

    /**
     * Only the image references are dropped; stage keeps its value.
     */
    public final void release() {
        this.background = null;
        this.logo = null;
    }
}
