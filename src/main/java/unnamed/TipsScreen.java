/*
 * Shows a scrollable help text. init sizes the text area from FontHolder's margin and padding and
 * resets the shared scroll state in UiHelper. Key presses then move UiHelper.scrollOffset in
 * 40-pixel steps, and paint redraws the text at that offset on every frame.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TipsScreen extends Screen {
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;
    private int textColor;

    public TipsScreen(int id) {
        super(2);
    }

    public final void loadResources() {
        super.loaded = true;
    }

    /**
     * With margin 4 and padding 15, the area starts at (4, 18) and is 232 wide and 272 high,
     * leaving 2 * padding free at the bottom for the soft-key labels.
     */
    public final void init() {
        this.areaX = FontHolder.margin;
        this.areaY = FontHolder.padding + 3;
        this.areaWidth = 240 - 2 * this.areaX;
        this.areaHeight = 320 - this.areaY - 2 * FontHolder.padding;
        UiHelper.resetScroll();
    }

    public final void update() {
    }

    public final void onKeyPressed(int keyCode) {
        switch(keyCode) {
        case -7:
        case -5:
        case Canvas.KEY_NUM5:
            GameCanvas.getInstance().switchScreen(5);
            break;
        case -2:
        case Canvas.KEY_NUM8:
            // Downward steps are not limited here; drawScrollingText snaps the offset back to the
            // top once it passes the text height.
            UiHelper.scrollOffset += 40;
            break;
        case -1:
        case Canvas.KEY_NUM2:
            // scrollIdle is set while the offset sits at its reset position, so an upward step is
            // refused there.
            if (UiHelper.scrollIdle) {
                break;
            }

            UiHelper.scrollOffset -= 40;
            break;
        default:
            Log.debug(this, "Недопустимые нажатии клавиши");
        }

    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(FontHolder.font);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        // The title and soft keys are drawn before drawScrollingText, which leaves the clip
        // narrowed to the text area.
        UiHelper.drawSoftKeys(graphics, "", "", "Назад");
        UiHelper.drawOutlinedText(graphics, "Помощь", 120, 0, 0, 16777215, 17);
        this.textColor = 15663086;
        UiHelper.drawScrollingText(graphics, "Советы: Когда игра начнется, нажмите    клавишу 8, чтобы черепаха смогла прыгать. Так же используйте клавиши перемещения влево, вправо (4 и 6), чтобы получить бонус или избежать ловушек.", this.areaX, this.areaY, this.areaWidth, this.areaHeight, this.textColor);
    }

    public final void release() {
    }
}
