/*
 * Screen listing saved top scores. init reads the stored record through SaveStore and RankData and
 * sets the row layout. paint draws the background, a title, one numbered row per stored score with
 * a glyph from the number sheet at the right edge, and a back label. Key -7 switches to screen id
 * 5; other keys are only logged.
 */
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
        // The argument is ignored and the id is always 8.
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
        // The background image is drawn first and fillBackground then covers the full 240x320
        // area.
        g.drawImage(this.backgroundImage, 0, 0, 20);
        UiHelper.fillBackground(g, 0, 0, 240, 320);
        UiHelper.drawOutlinedText(g, "Топ", 120, 20, 0, 16777215, 17);
        int i = 0;
        while (i < this.scores.length) {
            int x = this.scoreX;
            int y = this.scoreY + this.scoreStep * i;
            // Each row text is the 1-based rank, a run of spaces and the score.
            String sb = new StringBuffer().append(i + 1).append("                       ").append(String.valueOf(this.scores[i])).toString();
            UiHelper.drawOutlinedText(g, sb, x, y, 0, 16777215, 20);
            // Cuts row 10 of a 12-row number sheet and draws it anchored TOP|RIGHT (24) at x = 240
            // - 20 = 220, 4 pixels below the row's y.
            g.drawRegion(this.numberImage, 0, 10 * this.numberImage.getHeight() / 12, this.numberImage.getWidth(), this.numberImage.getHeight() / 12, 0, 240 - this.scoreX, 4 + this.scoreY + this.scoreStep * i, 24);
            i++;
        }
        UiHelper.drawSoftKeys(g, "", "", "Назад");
    }

    public final void release() {
        // Only the background is dropped; numberImage stays loaded.
        this.backgroundImage = null;
    }

    public final void init() {
        this.scores = new int[5];
        // The five-element array is replaced by the deserialized scores, so the number of rows
        // follows the stored data.
        this.scores = RankData.deserialize(SaveStore.getInstance().loadRecord()).scores;
        this.scoreX = 20;
        this.scoreY = 40;
        // Example: a font 20 high gives (320 - 140) / 4 = 45 pixels between rows.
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
        // Set true even when an image fails to load, so the canvas still switches to this screen.
        this.loaded = true;
    }

    public final void update() {
    }

    public final void onKeyReleased(int keyCode) {
    }
}
