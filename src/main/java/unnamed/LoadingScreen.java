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
        super(4);
    }

    public final void paint(Graphics g) {
        Graphics gr2 = g;
        LoadingScreen this2 = this;
        gr2.setColor(0);
        gr2.fillRect(0, 0, 240, 320);
        switch (this2.frame % 3) {
            case 0:
                UiHelper.drawOutlinedText(gr2, "Загрузка", this2.textX, this2.textY, 0, 16777215, 17);
                break;
            case 1:
                UiHelper.drawOutlinedText(gr2, "Загрузка ...", this2.textX, this2.textY, 0, 16777215, 17);
                break;
            case 2:
                UiHelper.drawOutlinedText(gr2, "Загрузка", this2.textX, this2.textY, 0, 16777215, 17);
                break;
        }
        int width = this2.loadingImage.getWidth();
        int numFrames = 3;
        UiHelper.drawImageRegion(gr2, this2.loadingImage, 0, (this2.loadingImage.getHeight() / numFrames) * (this2.frame % numFrames), width, this2.loadingImage.getHeight() / numFrames, 0, this2.spinnerX, this2.spinnerY, 20);
    }

    public final void release() {
        this.loadingImage = null;
    }

    public final void init() {
        LoadingScreen this2 = this;
        this2.loaded = false;
        this2.spinnerRadius = 20;
        this2.spinnerX = 120 + (this2.loadingImage.getWidth() / 2);
        this2.spinnerY = 160 + (this2.loadingImage.getHeight() / 2);
        this2.textX = 120;
        this2.textY = 160;
        this2.frame = 0;
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void loadResources() {
        LoadingScreen this2 = this;
        this2.loaded = false;
        try {
            this2.loadingImage = Image.createImage("/role/crawl.png");
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this2, "Аномальные фотографии загрузки");
        }
        this2.loaded = true;
    }

    public final void update() {
        this.frame++;
    }

    public final void onKeyReleased(int keyCode) {
    }
}
