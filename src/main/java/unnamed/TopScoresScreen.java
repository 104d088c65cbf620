package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TopScoresScreen extends Screen {
    private Image backgroundImage;
    private int[] scores;
    private int scoreX;
    private int scoreY;
    private int scoreStep;
    private Image numberImage;

    public TopScoresScreen(int screenId) {
        super(8);
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                GameCanvas.getInstance().switchScreen(5);
                return;
            default:
                Log.debug(this, new StringBuffer().append("按键不响应了,键值keyCode:").append(keyCode).toString());
                return;
        }
    }

    public final void paint(Graphics g) {
        Graphics gr2 = g;
        TopScoresScreen this2 = this;
        gr2.drawImage(this2.backgroundImage, 0, 0, 20);
        UiHelper.fillBackground(gr2, 0, 0, 240, 320);
        UiHelper.drawOutlinedText(gr2, "Топ", 120, 20, 0, 16777215, 17);
        int i = 0;
        while (i < this2.scores.length) {
            int x = this2.scoreX;
            int y = this2.scoreY + this2.scoreStep * i;
            String sb = new StringBuffer().append(i + 1).append("                       ").append(String.valueOf(this2.scores[i])).toString();
            UiHelper.drawOutlinedText(gr2, sb, x, y, 0, 16777215, 20);
            gr2.drawRegion(this2.numberImage, 0, 10 * this2.numberImage.getHeight() / 12, this2.numberImage.getWidth(), this2.numberImage.getHeight() / 12, 0, 240 - this2.scoreX, 4 + this2.scoreY + this2.scoreStep * i, 24);
            i++;
        }
        UiHelper.drawSoftKeys(gr2, "", "", "Назад");
    }

    public final void release() {
        this.backgroundImage = null;
    }

    public final void init() {
        this.scores = new int[5];
        this.scores = RankData.deserialize(SaveStore.getInstance().loadRecord()).scores;
        this.scoreX = 20;
        this.scoreY = 40;
        this.scoreStep = (320 - 7 * FontHolder.fontHeight) / 4;
    }

    public final void loadResources() {
        try {
            this.backgroundImage = Image.createImage("/bg/main_background.png");
            this.numberImage = Image.createImage("/game/num.png");
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, "Аномальные фотографии загрузки");
        }
        this.loaded = true;
    }

    public final void update() {
    }

    public final void onKeyReleased(int keyCode) {
    }
}
