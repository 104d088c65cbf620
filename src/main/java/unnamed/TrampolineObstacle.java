/*
 * Scene object for a trampoline at the bottom of the playfield: a spring drawn from a three-frame
 * sheet, the trampoline on top of it and an optional ladder, all shifted by the game screen's
 * scroll offset. state selects the spring frame and lowers the trampoline 5 pixels per step. In
 * state 2, update alternates springFrame and springOffset between 0 and 1 to shake the trampoline.
 * loadImages must run before render.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrampolineObstacle extends GameObject {
    public int state = 0;
    public boolean shrunk;
    public Image trampolineImage;
    public int drawY;
    public int springFrame;
    public int springOffset;
    /**
     * Static and shared: trampoline height plus one spring frame minus half the trampoline;
     * heights 40 and 60 give 40 + 20 - 20 = 40.
     */
    public static int offsetHeight;
    public boolean visible = true;
    public Image ladderImage;
    public Image springImage;
    public Image smallSpringImage;
    private Image smallTrampolineImage;
    public int springFrameHeight;

    public void loadImages() {
        try {
            this.ladderImage = UiHelper.loadImage("/trampoline/ladder.png");
            this.springImage = UiHelper.loadImage("/trampoline/spring.png");
            this.trampolineImage = UiHelper.loadImage("/trampoline/trampoline.png");
            this.smallSpringImage = UiHelper.loadImage("/trampoline/small_spring.png");
            this.smallTrampolineImage = UiHelper.loadImage("/trampoline/small_trampoline.png");
            offsetHeight = this.trampolineImage.getHeight() + (this.springImage.getHeight() / 3) - (this.trampolineImage.getHeight() / 2);
        } catch (IOException e) {
            e.printStackTrace();
            Log.error(this, "Ошибка!");
        }
    }

    public final void render(Graphics g) {
        // Once the game screen reports keysSwapped, shrunk is set and the small images are used.
        if (gameScreen.keysSwapped) {
            this.shrunk = true;
        }
        if (this.shrunk) {
            drawSpring(g, this.smallTrampolineImage, this.smallSpringImage);
        } else {
            drawSpring(g, this.trampolineImage, this.springImage);
        }
        if (this.visible) {
            // The ladder is anchored BOTTOM|HCENTER at the bottom edge plus the scroll offset.
            g.drawImage(this.ladderImage, 120, 320 + gameScreen.scrollY, 33);
        }
    }

    private void drawSpring(Graphics g2, Image image, Image image2) {
        // Example: state 2 with springFrameHeight 30 gives 10 + 320 - 30 = 300; each state step
        // lowers the trampoline 5 pixels.
        this.drawY = (5 * this.state) + 320 - this.springFrameHeight;
        int i = this.state;
        // An out-of-range state is logged but is still used as the frame index below.
        if (i < 0 || i > 2) {
            Log.error(this, new StringBuffer().append("Текущее значение индекса составляет 0, 1, индекс:").append(i).toString());
        }
        // the spring sheet holds three stacked frames
        int springHeight = image2.getHeight();
        // Frame i of the spring sheet is drawn bottom-centered at the playfield's bottom edge.
        g2.drawRegion(image2, 0, (springHeight / 3) * i, image2.getWidth(), springHeight / 3, 0, 120, 320 + gameScreen.scrollY, 33);
        // The trampoline is shifted right by springFrame and down by springOffset.
        g2.drawImage(image, this.springFrame + 120, this.springOffset + this.drawY + gameScreen.scrollY, 33);
    }

    public final void update() {
        // In state 2 both counters go 0, 1, 0 on successive calls, moving the trampoline one pixel
        // back and forth; in other states they keep their values.
        if (this.state == 2) {
            this.springOffset++;
            this.springFrame++;
            if (this.springOffset > 1) {
                this.springOffset = 0;
            }
            if (this.springFrame > 1) {
                this.springFrame = 0;
            }
        }
    }
}
