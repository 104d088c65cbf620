/*
 * Screen shown while another screen loads: it cycles a three-frame spinner sheet beside a loading
 * caption. GameCanvas loads and initializes it synchronously on every switch, then advances frame
 * through update each loop until the target screen reports loaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen {
    private Image loadingImage;
    private int frame;
    private int spinnerX;
    private int spinnerY;
    private int textX;
    private int textY;
    private int spinnerRadius;

    public LoadingScreen(int screenId) {
        // The argument is ignored and the id is always 4, the id GameCanvas looks up.
        super(4);
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // Cases 0 and 2 draw the same text, so the trailing dots show in one frame out of three.
        switch (this.frame % 3) {
            case 0:
                UiHelper.drawOutlinedText(g, "Загрузка", this.textX, this.textY, 0, 16777215, 17);
                break;
            case 1:
                UiHelper.drawOutlinedText(g, "Загрузка ...", this.textX, this.textY, 0, 16777215, 17);
                break;
            case 2:
                UiHelper.drawOutlinedText(g, "Загрузка", this.textX, this.textY, 0, 16777215, 17);
                break;
        }
        int width = this.loadingImage.getWidth();
        int numFrames = 3;
        // Example: a sheet 90 high at frame 4 draws rows 30 to 59, anchored TOP|LEFT (20) at the
        // spinner position.
        UiHelper.drawImageRegion(g, this.loadingImage, 0, (this.loadingImage.getHeight() / numFrames) * (this.frame % numFrames), width, this.loadingImage.getHeight() / numFrames, 0, this.spinnerX, this.spinnerY, 20);
    }

    public final void release() {
        // After release, loadResources has to run again before init or paint can use the image.
        this.loadingImage = null;
    }

    public final void init() {
        this.loaded = false;
        this.spinnerRadius = 20;
        // Needs loadingImage, so loadResources must run first, as switchScreen does; the spinner's
        // corner sits right of and below the center by half the image size.
        this.spinnerX = 120 + (this.loadingImage.getWidth() / 2);
        this.spinnerY = 160 + (this.loadingImage.getHeight() / 2);
        this.textX = 120;
        this.textY = 160;
        this.frame = 0;
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void loadResources() {
        this.loaded = false;
        try {
            this.loadingImage = Image.createImage("/role/crawl.png");
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, "Аномальные фотографии загрузки");
        }
        // Set true even when the image fails to load.
        this.loaded = true;
    }

    public final void update() {
        this.frame++;
    }

    public final void onKeyReleased(int keyCode) {
    }
}
