/*
 * Draws the menu board shown over the game screen and acts on its selection. render draws the
 * game-over variant with two items, plays a fail sound on its fifth call and draws the board from
 * the eleventh call on; once exit is requested it shows a confirmation prompt instead. drawMenu
 * slides the board down by scrollSpeed each call until it rests, then draws each item as a
 * horizontal strip cut from an item sheet, and draws the selected item again on top from the
 * selected sheet. handleKey applies the selection; this class never changes selectedIndex.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu {
    private Image gameOverUnselectedImage;
    private Image gameOverSelectedImage;
    Image selectedItemsImage;
    Image unselectedItemsImage;
    Image inGameUnselectedImage;
    Image inGameSelectedImage;
    private Image menuSelectedImage;
    private Image menuUnselectedImage;
    private Image menuBoardImage;
    private int menuY;
    private int menuBoardHeight;
    private boolean isOpening;
    private int scrollMargin;
    private int menuTop;
    /**
     * Static and reset to 100 by each constructor, so every menu shares one speed.
     */
    private static int scrollSpeed;
    TipsScreen tipsScreen;
    private int itemPadding;
    private int itemMargin;
    private int firstItemY;
    int itemStep;
    int itemSpacing;
    int selectedIndex;
    private int buttonWidth;
    private int buttonHeight;
    int menuItemWidth;
    int stripWidth;
    private int menuItemHeight;
    private int halfButtonHeight;
    int itemQuarterHeight;
    int stripHeight;
    public int animationTick;
    int offsetY;
    int itemCount;
    /**
     * Static, so the open state is shared across menus.
     */
    public static boolean menuOpen;
    public boolean isPainted;
    public boolean selecting = false;
    private GameScreen gameScreen;
    boolean soundShown;
    boolean helpShown;
    boolean exitRequested;

    public final void render(Graphics g) {
        // Once exit is requested, the prompt replaces the menu on every render.
        if (exitRequested) {
            UiHelper.fillBackground(g, 0, 0, 240, 320);
            UiHelper.drawOutlinedText(g, "В главное меню?", 120, 160, 0, 16777215, 17);
            UiHelper.drawSoftKeys(g, "Подтвердить", "", "Отмена");
            return;
        }
        // The layout for the game-over variant is set on every call: two items, with the strip
        // size taken from the game-over sheet.
        itemCount = 2;
        if (LogoScreen.soundAsk) {
            offsetY = 100;
        } else {
            offsetY = 110;
        }
        itemSpacing = firstItemY;
        selectedItemsImage = gameOverSelectedImage;
        stripHeight = halfButtonHeight;
        stripWidth = buttonWidth;
        unselectedItemsImage = gameOverUnselectedImage;
        // The fail sound plays on the call that brings the counter to 5, and the board is drawn
        // from the 11th call on.
        animationTick++;
        if (animationTick == 5) {
            gameScreen.playFailSound();
        }
        if (animationTick > 10) {
            drawMenu(g);
        }
        // Already true when drawMenu first runs from here, because drawMenu only starts on the
        // 11th call, so these draws take the unshifted strip branch.
        isPainted = true;
    }

    void drawMenu(Graphics g2) {
        // slide the board down until it rests at its final position
        if (!isScrolledOut()) {
            menuY += scrollSpeed;
        }
        // Clamp example: with a board 180 high the limit is 161; menuY goes 0, then 100, then 200
        // clamped to 161, and it ends at 161 on every later call because each call adds and then
        // clamps again.
        if (isScrolledOut()) {
            menuY = menuBoardHeight - scrollMargin;
        }
        g2.drawImage(menuBoardImage, 120, menuY, 33);
        // The board is anchored by its bottom edge (33 is BOTTOM|HCENTER), and the items start
        // offsetY above that edge, one itemSpacing apart.
        menuTop = menuY - offsetY;
        for (int i = 0; i < itemCount; i++) {
            // Item i uses the strip whose top row is stripHeight * i in the unselected sheet.
            if (i < 2 || LogoScreen.soundAsk || isPainted) {
                g2.drawImage(menuUnselectedImage, 120, menuTop + i * itemSpacing, 17);
                UiHelper.drawImageRegion(g2, unselectedItemsImage, 0, stripHeight * i, stripWidth, stripHeight, 0, 120, menuTop + i * itemSpacing, 17);
            } else {
                // without the sound item the strips from index 2 on are shifted by one
                g2.drawImage(menuUnselectedImage, 120, menuTop + i * itemSpacing, 17);
                UiHelper.drawImageRegion(g2, unselectedItemsImage, 0, stripHeight * (i + 1), stripWidth, stripHeight, 0, 120, menuTop + i * itemSpacing, 17);
            }
        }
        // The selected item is redrawn from the selected sheet, using the same shift rule as the
        // unselected strips.
        if (selectedIndex >= 2 && !LogoScreen.soundAsk && !isPainted) {
            g2.drawImage(menuSelectedImage, 120, menuTop + selectedIndex * itemSpacing, 17);
            UiHelper.drawImageRegion(g2, selectedItemsImage, 0, stripHeight * (selectedIndex + 1), stripWidth, stripHeight, 0, 120, menuTop + selectedIndex * itemSpacing, 17);
            return;
        }
        g2.drawImage(menuSelectedImage, 120, menuTop + selectedIndex * itemSpacing, 17);
        UiHelper.drawImageRegion(g2, selectedItemsImage, 0, stripHeight * selectedIndex, stripWidth, stripHeight, 0, 120, menuTop + selectedIndex * itemSpacing, 17);
    }

    private boolean isScrolledOut() {
        // The check is strictly greater, so a menuY equal to the limit does not count as scrolled
        // out.
        if (menuY > menuBoardHeight - scrollMargin) {
            return true;
        }
        return false;
    }

    public GameMenu(GameScreen gameScreen) {
        try {
            this.inGameUnselectedImage = UiHelper.loadImage("/gamemenu/menu_in_game_unselected.png");
            this.inGameSelectedImage = UiHelper.loadImage("/gamemenu/menu_in_game_selected.png");
            this.gameOverUnselectedImage = UiHelper.loadImage("/gamemenu/game_over_menu_unselected.png");
            this.gameOverSelectedImage = UiHelper.loadImage("/gamemenu/game_over_menu_selected.png");
            // The board image depends on whether the sound item is offered.
            if (LogoScreen.soundAsk) {
                this.menuBoardImage = UiHelper.loadImage("/gamemenu/menu_board.png");
            } else {
                this.menuBoardImage = UiHelper.loadImage("/gamemenu/menu_board_no_sound.png");
            }
            this.menuSelectedImage = UiHelper.loadImage("/gamemenu/menu_selected.png");
            this.menuUnselectedImage = UiHelper.loadImage("/gamemenu/menu_un_selected.png");
        } catch (IOException e) {
            e.printStackTrace();
            Log.error(this, "Ошибка!");
        }
        // The layout comes from the image sizes: the game-over sheet is split into two strips and
        // the in-game sheet into four.
        this.menuBoardHeight = this.menuBoardImage.getHeight();
        this.scrollMargin = 19;
        this.isOpening = false;
        scrollSpeed = 100;
        this.buttonWidth = this.gameOverUnselectedImage.getWidth();
        this.buttonHeight = this.gameOverUnselectedImage.getHeight();
        this.menuItemWidth = this.inGameUnselectedImage.getWidth();
        this.menuItemHeight = this.inGameUnselectedImage.getHeight();
        this.halfButtonHeight = this.buttonHeight / 2;
        this.itemQuarterHeight = this.menuItemHeight / 4;
        this.itemPadding = 14;
        this.itemMargin = 5;
        // Example: a game-over sheet 60 high gives 30-pixel strips and an item spacing of 30 + 14
        // = 44.
        this.firstItemY = this.halfButtonHeight + this.itemPadding;
        this.itemStep = this.itemQuarterHeight + this.itemMargin;
        this.gameScreen = gameScreen;
        // The tips screen is looked up by id 2 through the canvas singleton.
        this.tipsScreen = (TipsScreen) GameCanvas.getInstance().findScreen(2);
    }

    void handleKey(int i) {
        // While the menu is open, acts on the current selectedIndex.
        if (menuOpen) {
            this.selecting = false;
            switch (this.selectedIndex) {
                case 0:
                    menuOpen = false;
                    break;
                case 1:
                    // The first selection of item 1 only sets soundShown; later selections toggle
                    // the game track.
                    if (this.soundShown) {
                        MusicPlayer.getInstance().toggleMusic("/music/game.mid");
                    }
                    this.soundShown = true;
                    break;
                case 2:
                    this.helpShown = true;
                    // Marks tips loaded and initializes it in place, without going through
                    // switchScreen.
                    this.tipsScreen.loaded = true;
                    this.tipsScreen.init();
                    break;
                case 3:
                    this.exitRequested = true;
                    break;
            }
        }
        // Game-over handling; when both flags are set, this block runs in the same call as the one
        // above. Index 0 restarts only on key -5 or KEY_NUM5, and index 1 asks for the exit prompt
        // on any key.
        if (this.isPainted) {
            if (this.gameScreen.isOver()) {
                this.gameScreen.saveRecord();
            }
            if (this.selectedIndex == 0 && (i == -5 || i == Canvas.KEY_NUM5)) {
                this.gameScreen.restartGame();
            }
            if (this.selectedIndex == 1) {
                this.exitRequested = true;
            }
        }
    }
}
