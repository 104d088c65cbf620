/*
 * Moves the player character through a state machine held in the static state field: crawl left
 * (0), climb the wall (1), sit on the trampoline (2, 4), fly up (3), the down image (5), and
 * states that also draw the menu (6, 7, 8, 10). Each tick, update advances position, animation
 * column and state, then repositions the hit boxes kept in children. render draws the current
 * state and stores the drawn strip in currentFrame, which the next update reads to pick fat-mode
 * hit boxes. loadImages must run before reset or render, since both read image sizes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Crawler extends GameObject {

	/**
	 * Each entry is a strip index into a vertically stacked sheet. Rows 0-2 are the start, middle
	 * and end of the climb, row 3 is fly-up, row 4 is the normal down cycle, and row 5 is the fat
	 * cycle, whose repeated entries hold a strip for two steps.
	 */
	private static final int[][] frameTable = {
			{6, 5, 4, 3,},
			{2, 1, 0},
			{6, 5},
			{0, 1},
			{0, 1, 2},
			{0, 1, 1, 2, 3, 3},
	};
	private Image crawlImage;
	private Image climbImage;
	private Image sitImage;
	private Image flyUpImage;
	private Image downImage;
	private Image flyUpShellImage;
	private Image flyUpHatImage;
	private Image fatImage;
	private Image fatShellImage;
	private Image flyDeathImage;
	private Image landDeathImage;
	private Image landingShellImage;
	private Image noEnemyImage;

	private int crawlFrame;
	/**
	 * Row and column into frameTable; frameCol must be wrapped to the row's length before drawing.
	 */
	private int frameRow;
	private int frameCol;

	/**
	 * Counts every update; modulo checks on it slow some animations to every second or third tick.
	 */
	private int tickCount;
	private int stateTicks;

	/**
	 * Static, so it is shared by all instances and readable by other classes.
	 */
	public static int state;
	private int stepCount;
	private int currentFrame;
	public boolean fatMode;
	public boolean hatVisible;
	public boolean shellVisible = true;
	/**
	 * While set, render overlays the no-enemy animation and updateHitBoxes forces boxes 0-2;
	 * render clears it once state is 5.
	 */
	public static boolean noEnemy;
	public Hero carrier;


	public final void loadImages() {
		try {
			crawlImage = UiHelper.loadImage("/role/crawl.png");
			climbImage = UiHelper.loadImage("/role/climb.png");
			sitImage = UiHelper.loadImage("/role/sit.png");
			flyUpImage = UiHelper.loadImage("/role/flyup.png");
			downImage = UiHelper.loadImage("/role/down.png");
			flyUpShellImage = UiHelper.loadImage("/role/fly_up_sehll.png");
			landingShellImage = UiHelper.loadImage("/role/landing_sehll.png");
			flyUpHatImage = UiHelper.loadImage("/role/fly_up_hat.png");
			flyDeathImage = UiHelper.loadImage("/role/fly_death.png");
			landDeathImage = UiHelper.loadImage("/role/land_death.png");
			fatImage = UiHelper.loadImage("/role/become_fat.png");
			noEnemyImage = UiHelper.loadImage("/role/no_enemy.png");
			fatShellImage = UiHelper.loadImage("/role/become_fat_sehll.png");
		} catch (IOException e) {
			Log.error(this, "Ошибка при загрузке ресурсов");
			e.printStackTrace();
		}
	}

	/**
	 * Subtracts one frame height from posY: half the two-strip fly-up sheet when velocity is zero
	 * or positive, otherwise a third of the three-strip down sheet, less 10.
	 */
	public final int getHeightOffset() {
		return gameScreen.velocity >= 0 ? super.posY - flyUpImage.getHeight() / 2 :  super.posY - downImage.getHeight() / 3 + 10;
	}

	/**
	 * Places the character at the crawl start, centred on x 240 with its bottom at y 318, and
	 * rebuilds the 21 hit boxes.
	 */
	public final void reset() {
		super.posX = 240 - getFrameWidth(0) / 2;
		super.posY = 318;
		state = 0;
		stepCount = 0;
		fatMode = false;
		hatVisible = false;
		frameCol = 0;
		currentFrame = 0;
		super.children = new Vector();
		initHitBoxes();
	}

	public final void update() {
		tickCount++;
		switch (state) {
			case 0:
				// Moves 8 pixels left and advances the frame only on even ticks; the modulo keeps
				// crawlFrame within the three crawl strips.
				if (tickCount % 2 == 0) {
					crawlFrame++;
					super.posX -= 8;
				}
				crawlFrame = crawlFrame % 3;

				// Once caught at the left, climbing starts at x 120 with the top-anchored sprite
				// half a climb frame plus 4 pixels above y 320.
				if (gameScreen.isCaughtLeft()) {
					crawlFrame = 0;
					state = 1;
					super.posX = 120;
					super.posY = 320 - (getFrameHeight(1) / 2) - 2 - 2;
				}
				break;
			case 1:
				if (tickCount % 3 == 0) {
					stepCount++;
					frameCol++;
					super.posY -= 4;
				}
				// wallFront is the trampoline's top edge, and stepLimit is the number of 4-pixel
				// steps from y 320 up to it. Example: wallFront 200 gives stepLimit 30, so steps
				// 0-3 use row 0, 4-28 use row 1 and 29 on use row 2.
				int wallFront = (gameScreen.trampoline.drawY - gameScreen.trampoline.trampolineImage.getHeight() / 2);
				int stepLimit = (320 - wallFront) / 4;

				if (stepCount < frameTable[0].length) {
					frameRow = 0;
				} else if (stepCount <= stepLimit - frameTable[2].length){
					frameRow = 1;
				} else {
					frameRow = 2;
				}

				if (super.posY + (getFrameHeight(state) / 2) < wallFront) {
					//дошли до стены
					frameCol = 0;
					stepCount = 0;
					state = 2;
				}
					// Also needed after a row change, since frameCol may exceed the shorter row's
					// length.
					frameCol = frameCol % frameTable[frameRow].length;
				break;
			case 2:
				gameScreen.trampoline.visible = false;
				break;
			case 3:
				advanceLanding();
				break;
			case 4:
				// A fixed timeline: the trampoline goes to state 1 at tick 2 and state 2 at tick
				// 3; at tick 6 comes the launch, flight state 3, and a reset of the trampoline and
				// counter.
				stateTicks++;
				switch (stateTicks) {
					case 2:
						gameScreen.trampoline.state = 1;
						break;
					case 3:
						gameScreen.trampoline.state = 2;
						break;
					case 6:
						gameScreen.launch();
						state = 3;
						gameScreen.trampoline.state = 0;
						stateTicks = 0;
						break;
				}
				break;
			case 5:
				// Fat mode advances the animation every second tick and adds 3 to velocity each
				// tick.
				if (fatMode) {
					if (tickCount % 2 == 0) {
						frameCol++;
						frameCol = frameCol % frameTable[5].length;
					}
					gameScreen.velocity += 3;
				} else {
					frameCol++;
					frameCol = frameCol % frameTable[4].length;
				}
				hatVisible = false;
				// The goal returns to the trampoline timeline at the start height, with speed,
				// height and column cleared.
				if (gameScreen.isGoalReached()) {
					state = 4;
					super.posY = GameScreen.playerStartY;
					gameScreen.velocity = 0;
					gameScreen.currentHeight = 0;
					frameCol = 0;
					break;
				}
				// Otherwise, reaching y 320 clamps there and moves to state 8.
				if (super.posY >= 320) {
					gameScreen.velocity = 0;
					super.posY = 320;
					state = 8;
				}
				break;
			case 6:
				gameScreen.velocity = 0;
				break;
			case 9:
				advanceLanding();
				break;
			case 10:
				gameScreen.velocity = 0;
				break;
		}

		updateHitBoxes(super.posX, super.posY);
	}

	public final void render(Graphics graphics) {
		if (noEnemy) {
			paintNoEnemy(graphics);
			if (state == 5) {
				noEnemy = false;
			}
		}
		switch (state) {
			case 0:
				int frame = crawlFrame;
				Require.require(frame >= 0 || frame <= 2, "Черепаха ползком анимации всего три, индекс 0, 1, 2, текущий индекс:" + frame);
				// Each crawl strip is a third of the sheet's height, drawn bottom-centred at the
				// position.
				int h = crawlImage.getHeight() / 3;
				graphics.drawRegion(crawlImage,
						0, h * frame, crawlImage.getWidth(), h,
						Sprite.TRANS_NONE, super.posX, super.posY, Graphics.BOTTOM | Graphics.HCENTER);
				break;
			case 1:
				if (frameTable[frameRow][frameCol] < 0 || frameTable[frameRow][frameCol] > 6) {
					Log.error(this, "Черепаха ползком анимации общей сложности 7, индекс 0,1,2,3,4,5,6 текущий индекс:" +  frameTable[frameRow][frameCol]);
				}
				graphics.drawRegion(climbImage,
						0, getFrameHeight(state) * frameTable[frameRow][frameCol],
						climbImage.getWidth(), getFrameHeight(state),
						Sprite.TRANS_NONE, super.posX, super.posY, Graphics.TOP | Graphics.HCENTER);
				break;
			case 2:
				// Sitting follows the spring: x is springFrame plus 120.
				paintSitting(graphics, gameScreen.trampoline.springFrame + 120);
				break;
			case 3:
				paintAnim(graphics, flyUpImage, 3, 2);
				// The shell and hat sit above the body, at a quarter and a half of a fly-up frame
				// height.
				if (shellVisible) {
					graphics.drawImage(flyUpShellImage,
						super.posX, super.posY + gameScreen.scrollY - (flyUpImage.getHeight() / 2) / 4,
						Graphics.BOTTOM | Graphics.HCENTER);
				}
				if (hatVisible) {
					graphics.drawImage(flyUpHatImage,
						super.posX, super.posY + gameScreen.scrollY - (flyUpImage.getHeight() / 2) / 2,
						Graphics.BOTTOM | Graphics.HCENTER);
				}
				break;
			case 4:
				paintSitting(graphics, super.posX);
				break;
			case 5:
				int frameRow, frameXY;
				Image bodyImage = null;
				// frameXY is the sheet's strip count: 4 for the fat sheet with row 5, 3 for the
				// down sheet with row 4.
				if (fatMode) {
					bodyImage = fatImage;
					frameRow = 5;
					frameXY = 4;
					paintAnim(graphics, bodyImage, frameRow, frameXY);
					if (shellVisible) {
						paintAnimAt(graphics, fatShellImage, 5, frameXY, super.posX, super.posY + gameScreen.scrollY - 5);
					}
				} else {
					bodyImage = downImage;
					frameRow = 4;
					frameXY = 3;
					paintAnim(graphics, bodyImage, frameRow, frameXY);
					if (shellVisible) {
						graphics.drawImage(landingShellImage,
							super.posX, super.posY + gameScreen.scrollY - (downImage.getHeight() / frameXY) / 6,
							Graphics.BOTTOM | Graphics.HCENTER);
					}
				}
				break;
			case 6:
				// Drawn at the carrier's y, so carrier must be set before this state.
				graphics.drawImage(flyDeathImage,
					super.posX, carrier.posY - 9 + gameScreen.scrollY,
					Graphics.TOP | Graphics.HCENTER);
				gameScreen.menu.render(graphics);
				break;
			case 7:
				paintDeath(graphics);
				gameScreen.menu.render(graphics);
				break;
			case 8:
				// Drawn at fixed screen coordinates, without scroll.
				graphics.drawImage(landDeathImage,
					super.posX, 320,
					Graphics.BOTTOM | Graphics.HCENTER);
				if (shellVisible) {
					graphics.drawImage(flyUpShellImage,
						super.posX, 316,
						Graphics.BOTTOM | Graphics.HCENTER);
				}
				gameScreen.menu.render(graphics);
				break;
			case 9:
				paintNoEnemy(graphics);
				break;
			case 10:
				paintDeath(graphics);
				gameScreen.menu.render(graphics);
				break;
		}
	}

	/**
	 * Strips are stacked vertically, so a frame is as wide as its sheet; states other than 0, 1, 3
	 * and 5 give 0.
	 */
	public final int getFrameWidth(int s) {
		int width = 0;
		switch (s) {
			case 0:
				width = crawlImage.getWidth();
				break;
			case 1:
				width = climbImage.getWidth();
				break;
			case 3:
				width = flyUpImage.getWidth();
				break;
			case 5:
				width = downImage.getWidth();
				break;
		}
		return width;
	}

	/**
	 * Frame height is the sheet height divided by its strip count: 7 for climb, 2 for fly-up, 3
	 * for down.
	 */
	private int getFrameHeight(int s) {
		int height = 0;
		switch (s) {
			case 0:
				crawlImage.getHeight();
			case 3:
				height = flyUpImage.getHeight() / 2;
				break;
			case 1:
				height = climbImage.getHeight() / 7;
				break;
			case 5:
				height = downImage.getHeight() / 3;
				break;
		}
		return height;
	}

	private void paintNoEnemy(Graphics graphics) {
		paintAnim(graphics, noEnemyImage, 4, 3);
	}

	private void paintDeath(Graphics graphics) {
		graphics.drawImage(flyDeathImage,
			super.posX, super.posY + gameScreen.scrollY,
			Graphics.BOTTOM | Graphics.HCENTER);
	}

	private void paintSitting(Graphics g, int x) {
		// The trampoline's top edge plus springOffset, so the sitting sprite's bottom moves with
		// the spring.
		int y = gameScreen.trampoline.drawY - gameScreen.trampoline.trampolineImage.getHeight() / 2;
		y += gameScreen.trampoline.springOffset;

		g.drawImage(sitImage, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}

	private void paintAnim(Graphics g, Image image, int frameRow, int frameXY) {
		paintAnimAt(g, image, frameRow, frameXY, super.posX, super.posY + gameScreen.scrollY);
	}



	/**
	 * Cuts strip frameTable[frameRow][frameCol] from a sheet split into frameXY equal strips and
	 * draws it bottom-centred at (x, y). Example: a 120-pixel sheet with frameXY 3 and entry 2
	 * draws rows 80-119.
	 */
	private void paintAnimAt(Graphics g,
	Image image,
	int frameRow, int frameXY, int x, int y) {
		int tableIndex = frameTable[frameRow][frameCol];
		int w = image.getWidth();
		int h = image.getHeight() / frameXY;
		// Read by updateHitBoxes on the next update, so the fat-mode boxes match the last drawn
		// strip.
		currentFrame = tableIndex;
		UiHelper.drawImageRegion(g, image, 0, tableIndex * h, w, h, Sprite.TRANS_NONE, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * Cycles the two-entry row 3. When velocity turns negative it switches to state 5, saves
	 * currentHeight into height and restarts the column.
	 */
	private void advanceLanding() {
		frameCol++;
		frameCol = frameCol % frameTable[3].length;

		if (gameScreen.velocity < 0) {
			//мы поднимаемся
			state = 5;
			gameScreen.height = gameScreen.currentHeight;
			frameCol = 0;
		}
	}

	/**
	 * Boxes 0-2 serve flight, 3-4 the state 5 body, and 5-20 the fat-mode frames.
	 */
	private void initHitBoxes() {
		for (int i = 0; i < 21; i++) {
			super.children.addElement(new Box());
		}
	}

	public final int getFrame() {
		return currentFrame;
	}

	/**
	 * Positions only the boxes for the current state and, in fat mode, for the current frame;
	 * other boxes keep their last values. If fewer than 21 exist, it tops the list up and skips
	 * positioning for this tick.
	 */
	private void updateHitBoxes(int x, int y) {
		if (super.children.size() < 21) {
			for (int i = super.children.size(); i < 21; i++) {
				super.children.addElement(new Box());
			}
			return;
		}

		switch (state) {
			case 3:
				Box box0 = (Box) super.children.elementAt(0);
				box0.posX = x - 15 + 4;
				box0.posY = y - 48;
				box0.width = 24;
				box0.height = 0x14;

				Box box1 = (Box) super.children.elementAt(1);
				box1.posX = x - 15;
				box1.posY = y - 48 + 20;
				box1.width = 30;
				box1.height = 10;

				Box box2 = (Box) super.children.elementAt(2);
				box2.posX = x - 15 + 6;
				box2.posY = y - 48 + 22;
				box2.width = 19;
				box2.height = 26;

				break;
			case 5:
				Box box3 = (Box) super.children.elementAt(3);
				box3.posX = x - 22 + 8;
				box3.posY = y - 60 + 3;
				box3.width = 24;
				box3.height = 57;

				Box box4 = (Box) super.children.elementAt(4);
				box4.posX = x - 22 + 4;
				box4.posY = y - 60 + 24;
				box4.width = 33;
				box4.height = 18;

				if (fatMode) {
					// Fat strips 0-3 map to boxes 5-7, 8-12, 13-15 and 16-20.
					switch (currentFrame) {
						case 0:
							Box box5 = (Box) super.children.elementAt(5);
							box5.posX = x - 23 + 12;
							box5.posY = y - 60 + 3;
							box5.width = 21;
							box5.height = 55;

							Box box6 = (Box) super.children.elementAt(6);
							box6.posX = x - 23 + 7;
							box6.posY = y - 60 + 10;
							box6.width = 36;

							box6.height = 30;
							Box box7 = (Box) super.children.elementAt(7);
							box7.posX = x - 23 + 32;
							box7.posY = y - 60 + 44;
							box7.width = 10;
							box7.height = 11;
							break;
						case 1:
							Box box8 = (Box) super.children.elementAt(8);
							box8.posX = x - 23 + 12;
							box8.posY = y - 60 + 5;
							box8.width = 21;
							box8.height = 37;

							Box box9 = (Box) super.children.elementAt(9);
							box9.posX = x - 23 + 5;
							box9.posY = y - 60 + 12;
							box9.width = 8;
							box9.height = 30;

							Box box10 = (Box) super.children.elementAt(10);
							box10.posX = x - 23 + 17;
							box10.posY = y - 60 + 40;
							box10.width = 21;
							box10.height = 12;

							Box box11 = (Box) super.children.elementAt(11);
							box11.posX = x - 23 + 32;
							box11.posY = y - 60 + 10;
							box11.width = 8;
							box11.height = 30;

							Box box12 = (Box) super.children.elementAt(12);
							box12.posX = x - 23 + 40;
							box12.posY = y - 60 + 26;
							box12.width = 9;
							box12.height = 16;
							break;
						case 2:
							Box box13 = (Box) super.children.elementAt(13);
							box13.posX = x - 23 + 12;
							box13.posY = y - 60;
							box13.width = 19;
							box13.height = 55;

							Box box14 = (Box) super.children.elementAt(14);
							box14.posX = x - 23 + 3;
							box14.posY = y - 60 + 10;
							box14.width = 36;
							box14.height = 30;

							Box box15 = (Box) super.children.elementAt(15);
							box15.posX = x - 23 + 4;
							box15.posY = y - 60 + 44;
							box15.width = 10;
							box15.height = 11;
							break;
						case 3:
							Box box16 = (Box) super.children.elementAt(16);
							box16.posX = x - 23 + 13;
							box16.posY = y - 60 + 24;
							box16.width = 15;
							box16.height = 48;

							Box box17 = (Box) super.children.elementAt(17);
							box17.posX = x - 23 + 29;
							box17.posY = y - 60 + 25;
							box17.width = 7;
							box17.height = 37;

							Box box18 = (Box) super.children.elementAt(18);
							box18.posX = x - 23 + 35;
							box18.posY = y - 60 + 32;
							box18.width = 5;
							box18.height = 30;

							Box box19 = (Box) super.children.elementAt(19);
							box19.posX = x - 23 + 7;
							box19.posY = y - 60 + 30;
							box19.width = 7;
							box19.height = 39;

							Box box20 = (Box) super.children.elementAt(20);
							box20.posX = x - 23;
							box20.posY = y - 60 + 26;
							box20.width = 7;
							box20.height = 19;
							break;
					}
				}
				break;
		}
		//Debug info
		if (noEnemy) {
			// Applied after the state's own placement, so boxes 0-2 get the flight layout in every
			// state.
			Box box0 = (Box) super.children.elementAt(0);
			box0.posX = x - 15 + 4;
			box0.posY = y - 48;
			box0.width = 24;
			box0.height = 0x14;

			Box box1 = (Box) super.children.elementAt(1);
			box1.posX = x - 15;
			box1.posY = y - 48 + 20;
			box1.width = 30;
			box1.height = 10;

			Box box2 = (Box) super.children.elementAt(2);
			box2.posX = x - 15 + 6;
			box2.posY = y - 48 + 22;
			box2.width = 19;
			box2.height = 26;
		}
	}
}
