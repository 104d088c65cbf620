/*
 * Runs one round of a vertical launch game. loadResources builds 150 groups of 3×2 cells and
 * flattens them into one list. init then places and randomizes the cells and resets the
 * trampoline, player and menu, and update and paint advance and draw the round each frame. Holding
 * the down key while the player waits charges a launch force, and releasing it sets velocity;
 * update then raises the player by velocity/4 and lowers velocity by 5 per frame while it tracks
 * the round and best heights. loadResources must run before init, because init uses the menu,
 * cells, sprites, player and trampoline it creates.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameScreen extends Screen {

	private Image background;
	private Image hollowBar;
	private Image fillBar;
	private Image upArrow;
	private Image numberFont;
	private Image bestIcon;
	
	public GameMenu menu;

	/**
	 * Each element is a Hero[3][2] grid; group k starts at world y -k*320 and its rows sit 106 px
	 * apart above that.
	 */
	private Vector columnGroups;
	/**
	 * The same Hero objects as columnGroups, in group, row, item order, so group k owns indices 6k
	 * to 6k+5.
	 */
	private Vector cells;
	private CloudLayer[] edgeSprites;
	private CloudLayer[] cloudSprites;

	public Crawler player;
	public TrampolineObstacle trampoline;

	/**
	 * Index of the lowest cell group that is updated and drawn; each frame covers three groups (18
	 * cells) from here.
	 */
	private int firstColumn;

	/**
	 * Lane x positions for cells; the first and last entries also bound the player's sideways
	 * movement.
	 */
	private static final int[] laneX = { 20, 60, 100, 140, 180, 220 };

	/**
	 * Upward speed: positive values move the player up, and it drops by 5 each airborne frame
	 * until the player falls.
	 */
	public int velocity;

	public static final int playerStartY = 320 - TrampolineObstacle.offsetHeight - 72;

	/**
	 * Camera offset: 184 minus the player's y, never below 0, added to the y of everything drawn
	 * in world space.
	 */
	public int scrollY;

	public int height;
	/**
	 * Seeded from the first stored rank score and raised whenever the round height passes it.
	 */
	private int bestHeight;
	private boolean launched;

	/**
	 * Boost charges spent by launch, worth 10 and 20 force each; both drop to 0 after every
	 * launch.
	 */
	public int smallBoosts;
	public int bigBoosts;

	/**
	 * Set by hold time (85, 105 or 130); launch then adds 5 plus the boost bonuses.
	 */
	private int jumpForce;
	private static Random random = new Random();

	public boolean keysSwapped;

	public int currentHeight;

	/**
	 * Keeps the fail track to one play per init.
	 */
	private boolean failSoundPlayed;

	private int frameCount;

	/**
	 * The type argument is not used; the superclass always receives 1.
	 */
	public GameScreen(int type) {
		super(1);
	}

	public final void init() {
		jumpForce = 85;
		launched = false;
		bigBoosts = 0;
		smallBoosts = 0;
		keysSwapped = false;
		failSoundPlayed = false;
		// With no stored record, bestHeight keeps whatever value it already had.
		byte[] data = SaveStore.getInstance().loadRecord();
		if (data != null) {
			bestHeight = RankData.deserialize(data).scores[0];
		}
		currentHeight = 0;
		height = 0;

		// Set before the cells are started below, so any code reaching the screen through
		// GameObject sees this instance.
		GameObject.gameScreen = this;

		if (MusicPlayer.musicEnabled) {
			MusicPlayer.getInstance().stopTrack();
		}

		menu.selectedIndex = 0;
		menu.animationTick = 0;
		menu.isPainted = false;
		menu.exitRequested = false;
		menu.selectedIndex = 0;

		cloudSprites[0].setPosition(20, -50);
		cloudSprites[1].setPosition(180, -20);

		// Group k, row idx sits at y = -k*320 - idx*106; for example, group 2 row 1 is at -746.
		for (int rowGroup = 0; rowGroup < 150; rowGroup++) {
			Hero[][] grid = (Hero[][]) columnGroups.elementAt(rowGroup);
			int groupY = -rowGroup * 320;

			for (int idx = 0; idx < grid.length; idx++) {
				int rowY = groupY - idx * 106;

				for (int itemIdx = 0; itemIdx < grid[idx].length; itemIdx++) {
					int kind = 0;
					int row = 0;
					// Each entry lists cell types passed to start; kind picks the entry and row
					// picks a value inside it.
					final int[][] spawnOptions = { { 0 }, { 8 }, { 2 },
							{ 2, 5 }, { 7 }, { 4 }, { 9, 6 }, { 3 }, { 10 },
							{ 1 } };

					// depth grows with height above the start line, so higher rows go to the wider
					// bands below.
					int depth = playerStartY - rowY;

					// the higher the row, the more kinds of cells may appear
					if (depth >= 3000) {
						kind = randomIndex(spawnOptions.length);
						row = pickCell(spawnOptions, kind);
					} else if (depth >= 2500) {
						kind = randomIndex(spawnOptions.length - 1);
						row = pickCell(spawnOptions, kind);
					} else if (depth >= 1500) {
						kind = randomIndex(spawnOptions.length - 2);
						row = pickCell(spawnOptions, kind);
					} else if (depth >= 1200) {
						kind = randomIndex(spawnOptions.length - 3);
						row = pickCell(spawnOptions, kind);
					} else if (depth >= 600) {
						kind = randomIndex(spawnOptions.length - 4);
						row = 0;
					} else if (depth >= 500) {
						kind = randomIndex(spawnOptions.length - 5);
						row = pickCell(spawnOptions, kind);
					} else if (depth >= 400) {
						kind = randomIndex(spawnOptions.length - 6);
						row = pickCell(spawnOptions, kind);
					} else if (depth >= 300) {
						kind = randomIndex(spawnOptions.length - 7);
						row = pickCell(spawnOptions, kind);
					}

					// The x given here is 0; shuffleRow sets the real lane right after the row is
					// filled.
					grid[idx][itemIdx].start(spawnOptions[kind][row], 0, rowY);
				}

				shuffleRow(grid[idx]);
			}
		}

		// The spring image holds three frames stacked vertically; drawY rests the frame on the
		// screen bottom.
		trampoline.springFrameHeight = trampoline.springImage.getHeight() / 3;
		trampoline.drawY = 320 - trampoline.springFrameHeight;
		trampoline.state = 0;
		trampoline.springOffset = 0;
		trampoline.shrunk = false;
		trampoline.visible = true;
		player.reset();

		if (MusicPlayer.musicEnabled) {
			MusicPlayer.getInstance().restartTrack("/music/game.mid",
					-1);
		}
	}

	/**
	 * State 2 is the state in which pressing, holding and releasing the down key charges and fires
	 * a launch.
	 */
	public final void restartGame() {
		init();
		player.posY = playerStartY;
		Crawler.state = 2;
		velocity = 0;
		player.posX = 120;
		trampoline.shrunk = false;
		height = 0;
		player.fatMode = false;
		player.hatVisible = false;
	}

	public final void loadResources() {
		cells = new Vector();
		columnGroups = new Vector();

		// edgeSprites has no elements, so every loop over it does nothing.
		edgeSprites = new CloudLayer[0];
		cloudSprites = new CloudLayer[2];

		player = new Crawler();
		trampoline = new TrampolineObstacle();

		try {
			background = UiHelper.loadImage("/bg/gamebg.png");
			hollowBar = UiHelper.loadImage("/game/hollow.png");
			fillBar = UiHelper.loadImage("/game/fill.png");
			upArrow = UiHelper.loadImage("/game/up.png");
			numberFont = UiHelper.loadImage("/game/num.png");
			bestIcon = UiHelper
					.loadImage("/game/most_heighticon.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int layer = 0; layer < edgeSprites.length; layer++) {
			edgeSprites[layer] = new CloudLayer(1);
		}

		for (int layer = 0; layer < cloudSprites.length; layer++) {
			cloudSprites[layer] = new CloudLayer(0);
		}

		trampoline.loadImages();
		player.loadImages();
		// createCells must fill columnGroups before addCellsFrom copies its objects into cells;
		// both then share the same Hero instances.
		createCells();
		addCellsFrom(columnGroups);

		menu = new GameMenu(this);
		loaded = true;
	}

	public final void release() {
		background = null;
		hollowBar = null;
		fillBar = null;
		upArrow = null;
		numberFont = null;
		bestIcon = null;

		for (int i = 0; i < edgeSprites.length; i++) {
			edgeSprites[i] = null;
		}

		for (int i = 0; i < cloudSprites.length; i++) {
			cloudSprites[i] = null;
		}
		edgeSprites = null;
		cloudSprites = null;
		columnGroups = null;
		cells = null;
		player = null;
		trampoline = null;
	}

	/**
	 * Draw order: fill, background, clouds, trampoline, boost bar, score popup, visible cells,
	 * height labels, player, then any menu overlay.
	 */
	public final void paint(Graphics g) {
		g.setColor(8638190);
		g.fillRect(0, 0, 240, 320);

		// Anchor 40 is RIGHT|BOTTOM, so the background's bottom edge follows 320+scrollY and
		// slides down as the camera rises.
		g.drawImage(background, 240, 320 + scrollY, 40);

		for (int i = 0; i < edgeSprites.length; i++) {
			edgeSprites[i].render(g);
		}

		for (int i = 0; i < cloudSprites.length; i++) {
			cloudSprites[i].render(g);
		}

		trampoline.render(g);

		if (launched) {
			// This value is used as the clip width of the fill strip.
			int fillH = fillBar.getWidth();
			int charges = smallBoosts + bigBoosts;
			// 10 px per charge; for example, 2 small and 1 big give 30 px, so the clip reveals the
			// bottom 30 px of the fill image.
			int barH = charges * 10;

			g.drawImage(hollowBar, 0, 320, 36);
			g.setClip(2, 320 - barH, fillH, barH);
			g.drawImage(fillBar, 2, 318, 36);
			g.setClip(0, 0, 240, 320);
		}

		if (scorePopupVisible) {
			String popupText = lastScoreGain + "";
			drawScore(g, popupText);
			int arrowW = hollowBar.getWidth();
			// The arrow image holds two frames stacked vertically; arrowTimer lifts it 2 px per
			// frame.
			int arrowFrameH = upArrow.getHeight() / 2;
			UiHelper.drawImageRegion(g, upArrow, 0,
					arrowFrame * arrowFrameH,
					upArrow.getWidth(), arrowFrameH,
					0, arrowW, 320 - arrowTimer, 36);
		}

		// For firstColumn 4 this draws indices 24 to 41.
		int cellStart = firstColumn * 6;
		int cellEnd = (firstColumn + 3) * 6;

		for (int i = cellStart; i < cellEnd; i++) {
			((GameObject) cells.elementAt(i)).render(g);
		}

		if (currentHeight > 0) {
			String popupStr = String.valueOf(currentHeight);
			drawNumber(g, popupStr, 10 + player.posX, scrollY + player.posY);
		}

		// Numbers are right-aligned: x is 240 minus the measured width.
		int bestHeightW = measureNumber(String.valueOf(bestHeight));
		String bestHeightStr = String.valueOf(bestHeight);

		String heightStr = String.valueOf(height);
		int heightW = measureNumber(heightStr);

		g.drawImage(bestIcon, (240 - bestHeightW) - 60, 21, 36);
		drawNumber(g, bestHeightStr, 240 - bestHeightW, 30);
		drawNumber(g, String.valueOf(height), 240 - heightW, 60);
		player.render(g);

		if (GameMenu.menuOpen) {
			// The exit confirmation covers the screen and returns, so the menu below is not drawn.
			if (menu.exitRequested) {
				UiHelper.fillBackground(g, 0, 0, 240, 320);
				UiHelper.drawOutlinedText(g, "\u0412 \u0433\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e?",
						120, 160, 0, 16777215, 17);
				UiHelper.drawSoftKeys(g, "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c", "",
						"\u041e\u0442\u043c\u0435\u043d\u0430");
				return;
			}

			// The in-game menu layout is set on every paint.
			menu.itemCount = 4;
			menu.offsetY = 120;
			menu.itemSpacing = menu.itemStep;
			menu.selectedItemsImage = menu.inGameSelectedImage;
			menu.stripHeight = menu.itemQuarterHeight;
			menu.stripWidth = menu.menuItemWidth;
			menu.unselectedItemsImage = menu.inGameUnselectedImage;
			menu.drawMenu(g);
			if (menu.soundShown) {
				UiHelper.fillBackground(g, 0, 0, 240, 320);
				String musicLabel = null;
				if (MusicPlayer.musicEnabled) {
					musicLabel = "\u0417\u0432\u0443\u043a : \u0412\u043a\u043b";
				} else {
					musicLabel = "\u0417\u0432\u0443\u043a : \u0412\u044b\u043a\u043b";
				}
				UiHelper.drawOutlinedText(g, musicLabel, 120, 160, 0,
						16777215, 17);
				UiHelper.drawSoftKeys(g, "", "", "\u041d\u0430\u0437\u0430\u0434");
			}

			if (menu.helpShown) {
				menu.tipsScreen.paint(g);
			}
		}
	}

	public final void update() {
		// While the menu is open the whole round is frozen, including clouds and cells.
		if (GameMenu.menuOpen) {
			return;
		}

		if (isPlaying()) {
			// Integer division truncates; with velocity 85 the player rises 21 px, then 20 px at
			// 80, and falls once velocity turns negative.
			player.posY -= velocity / 4;
			velocity -= 5;
			currentHeight = Math.abs(playerStartY - player.posY);

			if (currentHeight > height) {
				height = currentHeight;
			}

			if (height > bestHeight) {
				bestHeight = height;
			}
		}

		for (int i = 0; i < edgeSprites.length; i++) {
			edgeSprites[i].update();
		}

		for (int i = 0; i < cloudSprites.length; i++) {
			cloudSprites[i].update();
		}

		int renderStart = firstColumn * 6;
		int renderEnd = (firstColumn + 3) * 6;

		for (int i = renderStart; i < renderEnd; i++) {
			((GameObject) cells.elementAt(i)).update();
		}

		trampoline.update();
		player.update();

		// For example, player y -100 gives scrollY 284.
		scrollY = 184 - player.posY;

		if (scrollY < 0) {
			scrollY = 0;
		}

		// With 900 cells this is 147, which keeps the three-group window inside the list.
		int maxFirstColumn = cells.size() / 6 - 3;

		// Java division truncates toward zero, and negative results are clamped to 0 below.
		firstColumn = (scrollY - playerStartY - 72) / 320;

		if (firstColumn >= maxFirstColumn) {
			firstColumn = maxFirstColumn;
		}

		if (firstColumn < 0) {
			firstColumn = 0;
		}

		// The popup lasts until arrowTimer passes 30, which takes 16 frames.
		if (scorePopupVisible) {
			arrowFrame++;
			arrowFrame %= 2;
			arrowTimer += 2;

			if (arrowTimer > 30) {
				arrowTimer = 0;
				scorePopupVisible = false;
			}
		}
	}

	/**
	 * States 3, 5 and 9 count as airborne; steering and height tracking only run in them.
	 */
	private static boolean isPlaying() {
		if ((Crawler.state != 3)
				&& (Crawler.state != 5)
				&& (Crawler.state != 9)) {
			return false;
		}
		return true;
	}

	/**
	 * jumpForce is not reset here, so each launch builds on the last; for example, 85 with 2 small
	 * and 1 big becomes 85+5+20+20 = 130, and the popup shows 40.
	 */
	public final void launch() {
		frameCount++;
		jumpForce += 5;
		jumpForce += smallBoosts * 10;
		jumpForce += bigBoosts * 20;
		velocity = jumpForce;

		if ((bigBoosts != 0) || (smallBoosts != 0)) {
			lastScoreGain = (smallBoosts * 10) + (bigBoosts * 20);
			scorePopupVisible = true;
		}

		bigBoosts = 0;
		smallBoosts = 0;
		keysSwapped = false;
		player.fatMode = false;
		player.shellVisible = true;
	}

	/**
	 * Checks the next position as posY - velocity. With the shrunk spring it also needs the player
	 * to overlap the small spring centered at x 120; otherwise reaching 72 px below the start line
	 * is enough.
	 */
	public final boolean isGoalReached() {
		int newY = player.posY - velocity;
		if (trampoline.shrunk) {
			if ((newY < playerStartY)
					|| ((player.posX - (player.getFrameWidth(Crawler.state) / 2)) > (120 + (trampoline.smallSpringImage
							.getWidth() / 2)))
					|| ((player.posX + (player.getFrameWidth(Crawler.state) / 2)) < (120 - (trampoline.smallSpringImage
							.getWidth() / 2)))) {
				return false;
			}
			return true;
		}

		if (newY >= (playerStartY + 72)) {
			return true;
		}

		return false;
	}

	/**
	 * The ladder is centered on the 240 px screen; this is true once the player's left edge
	 * reaches the ladder's left edge.
	 */
	public final boolean isCaughtLeft() {
		int springX = (240 - trampoline.ladderImage.getWidth()) / 2;
		int playerLeft = player.posX - (player.getFrameWidth(Crawler.state) / 2);

		if (playerLeft <= springX) {
			return true;
		}
		return false;
	}

	public final void onKeyPressed(int key) {
		// Every key press restarts the timer that onKeyHeld measures, not just the down key.
		lastTouchTime = System.currentTimeMillis();
		if (menu.isPainted) {
			switch (key) {
			case -1:
			case '2':
				menu.selectedIndex = CycleIndex.decreaseWrap(
						menu.selectedIndex, 1, 1);
				break;
			case -2:
			case '8':
				menu.selectedIndex = CycleIndex.increaseWrap(
						menu.selectedIndex, 1, 1);
				break;
			case -5:
			case '5':
				menu.handleKey(key);
				break;
			default:
				break;
			}
		} else {
			// -6 closes the menu unless help or sound is showing, and -7 opens it with all
			// sub-views reset; the switch below then navigates with wrapping over 1 to 3.
			switch (key) {
			case -1:
			case '2':
				if ((menu.helpShown)
						&& (!UiHelper.scrollIdle)) {
					UiHelper.scrollOffset -= 40;
				}
				break;
			case -2:
			case '8':
				if (menu.helpShown) {
					UiHelper.scrollOffset += 40;
				}
				break;
			case -6:
				if ((menu.helpShown) || (menu.soundShown)) {
					break;
				}
				GameMenu.menuOpen = false;
				menu.selectedIndex = 0;
				break;
			case -7:
				GameMenu.menuOpen = true;
				menu.selecting = true;
				menu.helpShown = false;
				menu.soundShown = false;
				menu.exitRequested = false;
				break;
			default:
				break;
			}
			if (GameMenu.menuOpen) {
				switch (key) {
				case -1:
				case '2':
					if (menu.selecting) {
						menu.selectedIndex = CycleIndex
								.decreaseWrap(menu.selectedIndex, 1, 3);
					}
					break;
				case -2:
				case '8':
					if (menu.selecting) {
						menu.selectedIndex = CycleIndex
								.increaseWrap(menu.selectedIndex, 1, 3);
					}
					break;
				case -5:
				case '5':
					menu.handleKey(key);
					break;
				}

			}
		}
		// On the exit prompt, -6 confirms and switches to screen 5, while -7 cancels.
		if (menu.exitRequested) {
			if (key == -6) {
				menu.exitRequested = false;
				GameCanvas.getInstance().switchScreen(5);
			}
			if (key == -7) {
				menu.exitRequested = false;
			}
		}
		if (!GameMenu.menuOpen && (player != null)) {
			// A down press in state 2 moves the spring to its first pressed state; holding sets
			// state 2 and releasing fires.
			if (Crawler.state == 2) {
				if ((key == -2) || (key == '8')) {
					trampoline.state = 1;
				}
			}
			if (isPlaying()) {
				handleKey(key);
			}
		}
	}

	public final void onKeyHeld(int keyCode) {
		if (GameMenu.menuOpen) {
			return;
		}

		if (Crawler.state == 2) {
			if ((keyCode == -2) || (keyCode == '8')) {
				trampoline.state = 2;

				long holdDuration = System.currentTimeMillis()
						- lastTouchTime;
				int force = 85;

				// For example, a 700 ms hold gives 105 and a 1200 ms hold gives 130.
				if (holdDuration > 1000L) {
					force = 130;
				} else if (holdDuration > 500L) {
					force = 105;
				}
				jumpForce = force;
			}
		}

		// Steering also continues in state 4.
		if ((isPlaying()) || (Crawler.state == 4)) {
			handleKey(keyCode);
		}
	}

	public final void onKeyReleased(int keyCode) {
		if (GameMenu.menuOpen) {
			return;
		}

		lastTouchTime = 0L;

		// Release fires the launch from the start line with the charged force and marks the round
		// as launched, which shows the boost bar.
		if (Crawler.state == 2) {
			if ((keyCode == -2) || (keyCode == '8')) {
				trampoline.state = 0;
				velocity = jumpForce;
				Crawler.state = 3;
				player.posY = playerStartY;
				launched = true;
			}
		}
	}

	public static void setState(int state) {
		Crawler.state = state;
	}

	/**
	 * True in states 6, 7, 8 and 10, or when the player has dropped below the start line.
	 */
	public final boolean isOver() {
		if ((Crawler.state != 6)
				&& (Crawler.state != 7)
				&& (Crawler.state != 8)
				&& (Crawler.state != 10)
				&& (player.posY <= playerStartY)) {
			return false;
		}
		return true;
	}

	public final boolean hasVelocity() {
		if (velocity > 0) {
			return true;
		}
		return false;
	}

	/**
	 * When music is off the flag is never set, so nothing plays.
	 */
	public final void playFailSound() {
		if (!MusicPlayer.musicEnabled) {
			return;
		}

		if (!failSoundPlayed) {
			MusicPlayer.getInstance().restartTrack(
					"/music/fail.mid", 1);
			failSoundPlayed = true;
		}
	}

	/**
	 * Only the last rank slot is replaced, and only by a higher height; the slots are not
	 * re-sorted here. The first save adds a record, and later saves overwrite record 1.
	 */
	public final void saveRecord() {
		byte[] data = SaveStore.getInstance().loadRecord();
		RankData rankData = RankData.deserialize(data);
		if (rankData.scores[rankData.scores.length - 1] < height) {
			rankData.scores[rankData.scores.length - 1] = height;
		}
		SaveStore saveStore = SaveStore.getInstance();
		byte[] serializedData = RankData.serialize(rankData);
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("flyTortoise", true);
			int numRecords = recordStore.getNumRecords();
			if (numRecords == 0) {
				recordStore.addRecord(serializedData, 0,
						serializedData.length);
			} else {
				recordStore.setRecord(1, serializedData, 0,
						serializedData.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(saveStore, "create rms error.");
		} finally {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e3) {
				Log.error(saveStore, "close rms error.");
				e3.printStackTrace();
			}
		}
	}

	private void addCellsFrom(Vector groups) {
		for (int groupIdx = 0; groupIdx < groups.size(); groupIdx++) {
			Hero[][] obstacleGroup = (Hero[][]) groups
					.elementAt(groupIdx);

			for (int i = 0; i < obstacleGroup.length; i++) {
				for (int j = 0; j < obstacleGroup[i].length; j++) {
					cells.addElement(obstacleGroup[i][j]);
				}
			}
		}
	}

	/**
	 * A type 6 cell is pinned to x 100 or 180, and its partner is moved to 200 or 80 (or 0 if
	 * neither applies); other cells get a random lane. A later random lane can still replace the
	 * partner's x.
	 */
	private void shuffleRow(Hero[] row) {
		boolean hasConflict = false;

		for (int i = 0; i < row.length; i++) {
			Hero cell = row[i];
			if (cell.kind == 6) {
				int newX = 0;

				if (cell.posX > 180) {
					cell.posX = 180;
					newX = 80;
				}

				if (cell.posX < 100) {
					cell.posX = 100;
					newX = 200;
				}

				if (i == 0) {
					row[i + 1].posX = newX;
				} else {
					row[i - 1].posX = newX;
				}
			} else {
				cell.posX = laneX[randomIndex(laneX.length)];
			}
		}

		for (int i = 0; i < row.length - 1; i++) {
			for (int j = i + 1; j < row.length; j++) {
				GameObject cellA = row[i];
				GameObject cellB = row[j];

				// Lanes are 40 px apart, so a gap of 0, 20 or 40 means the same or neighbouring
				// lanes; for example, 60 and 100 conflict, while 20 and 100 do not.
				hasConflict = (Math.abs(cellA.posX - cellB.posX) == 0)
						|| (Math.abs(cellA.posX - cellB.posX) == 20)
						|| (Math.abs(cellA.posX - cellB.posX) == 40);

				if (hasConflict) {
					break;
				}
			}
		}

		// cells placed too close together: roll the row again
		if (hasConflict) {
			shuffleRow(row);
		}
	}

	private void createCells() {
		// 150 groups × 3 rows × 2 items gives 900 Hero objects.
		for (int i = 0; i < 150; i++) {
			Hero[][] objs = new Hero[3][2];

			for (int j = 0; j < objs.length; j++) {
				for (int k = 0; k < objs[j].length; k++) {
					objs[j][k] = new Hero();
				}
			}
			columnGroups.addElement(objs);
		}
	}

	/**
	 * Two-value entries: index 6 takes its second value with odds 1 in 10, and index 3 takes
	 * either value evenly.
	 */
	private int pickCell(int[][] types, int index) {
		int col = 0;

		if (types[index].length == 2) {
			if (index == 6) {
				int[] neutralWeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
				col = neutralWeights[randomIndex(neutralWeights.length)];
			}

			if (index == 3) {
				int[] swing = { 0, 1 };
				col = swing[randomIndex(swing.length)];
			}
		} else {
			col = 0;
		}
		return col;
	}

	private static int randomIndex(int maxValue) {
		int result = 0;
		int r = random.nextInt();
		// Masking to 16 bits makes r non-negative, so the result lies from 0 to maxValue-1; the
		// callers here always pass at least 2.
		r &= 0xFFFF;
		result = r % maxValue;
		return result;
	}

	/**
	 * Adds one glyph width for the symbol that drawNumber draws after the digits; for example,
	 * "250" with width 10 gives 40+40 = 80.
	 */
	private int measureNumber(String str) {
		int padding = 20;
		int lengthDigits = str.length() + 1;
		int numWidth = numberFont.getWidth();

		return (padding * 2) + (lengthDigits * numWidth);
	}

	/**
	 * Digits step 10 px and sit 20 px above y; glyph row 10 follows the last digit.
	 */
	private void drawNumber(Graphics g, String numStr, int x, int y) {
		int i;
		for (i = 0; i < numStr.length(); i++) {
			char c = numStr.charAt(i);
			int digit = c - '0';
			drawDigitRow(g, numberFont, digit, 12,
					x + i * 10, y - 20);
		}
		drawDigitRow(g, numberFont, 10, 12,
				x + i * 10, y - 20);
	}

	private void drawScore(Graphics g, String scoreStr) {
		int anchor = 20;
		int digitWidth = 10;

		// The number font is 12 equal rows; row 11 is drawn at x 15 before the digits.
		int vertDivisions = numberFont.getHeight() / 12;

		UiHelper.drawImageRegion(g, numberFont, 0,
				vertDivisions * 11, numberFont.getWidth(),
				vertDivisions, 0, 15, 320 - (hollowBar.getHeight() / 2),
				anchor);

		for (int i = 0; i < scoreStr.length(); i++) {
			char c = scoreStr.charAt(i);
			int digit = c - '0';
			drawDigitRow(g, numberFont, digit, 12,
					15 + i * digitWidth,
					320 - (hollowBar.getHeight() / 2));
		}
	}

	/**
	 * The anchor argument is not used; each glyph is drawn TOP|LEFT at x+10.
	 */
	private static void drawDigitRow(Graphics g, Image img, int digit,
			int anchor, int x, int y) {
		int sliceHeight = img.getHeight() / 12;

		UiHelper.drawImageRegion(g, img, 0, digit * sliceHeight,
				img.getWidth(), sliceHeight, 0, x + 10, y, 20);
	}

	// a picked-up prop swaps the meaning of the left and right keys until the next launch
	private void handleKey(int keyCode) {
		// Left key: moveLeft unless swapped, otherwise it falls through to moveRight; the right
		// key does the reverse.
		if (isOver()) {
			return;
		}

		switch (keyCode) {
		case -3:
		case '4':
			if (!keysSwapped) {
				moveLeft();
				return;
			}
			break;

		case -4:
		case '6':
			if (keysSwapped) {
				moveLeft();
				return;
			}
			break;

		default:
			return;
		}
		moveRight();
	}

	private void moveRight() {
		// Steps 10 px, stopping at the last lane or where the player's half-width would cross the
		// right edge.
		if ((player.posX < laneX[laneX.length - 1])
				&& (player.posX < 240 - (player.getFrameWidth(Crawler.state) / 2))) {
			player.posX += 10;
		}
	}

	private void moveLeft() {
		// From the start x of 120 this stops exactly at 20.
		if (player.posX > laneX[0]) {
			player.posX -= 10;
		}
	}

	/**
	 * Force bonus of the last boosted launch, shown by the score popup.
	 */
	private int lastScoreGain;
	private boolean scorePopupVisible;

	private int arrowFrame;
	private int arrowTimer;

	/**
	 * Reset to 0 on release.
	 */
	private long lastTouchTime;
}
