/*
 * Plays real runs on the game screen. Before each test, the phone goes from the main menu into a
 * game and waits for the tortoise on the trampoline; afterwards, the test leaves through whichever
 * menu is up. Helpers launch by holding 8, freeze the game through its menu, and place props on
 * the tortoise so that the prop's update applies the hit. Tests then check speeds, steering,
 * boosts, catching and saving by reading and setting the game's fields.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.opens;
import static unnamed.Phone.tap;
import static unnamed.Phone.waitFor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    private GameScreen game;

    @BeforeClass
    public static void startPhone() {
        Phone.start(-6);
    }

    @Before
    public void onTheTrampoline() {
        opens(5);
        Phone.open(0);
        opens(1);
        game = (GameScreen) Phone.current();
        waitFor("the tortoise to crawl and climb onto the trampoline", () -> Crawler.state == 2);
    }

    @After
    public void backToTheMainMenu() {
        GameMenu menu = game.menu;
        // If the menu is already painted, exit is item 1. Otherwise the right soft key opens the
        // menu first, and exit is item 3. Either way, fire must set exitRequested, and the left
        // soft key then returns to the main menu.
        if (menu.isPainted) {
            while (menu.selectedIndex != 1) {
                tap(-2);
            }
        } else {
            tap(-7);
            while (menu.selectedIndex != 3) {
                tap(-2);
            }
        }
        tap(-5);
        assertTrue(menu.exitRequested);
        tap(-6);
        opens(5);
    }

    /** Holds 8 on the trampoline and returns the launch speed as soon as the tortoise leaves. */
    private int launch(long holdMillis) {
        Phone.hold('8', holdMillis);
        waitFor("the launch", () -> Crawler.state == 3);
        return game.velocity;
    }

    /** Opens the in-game menu, which stops the game, and waits out the frame in progress. */
    private void freeze() {
        tap(-7);
        assertTrue(GameMenu.menuOpen);
        Phone.sleep(100);
    }

    /** A prop of the kind, drawn with its bottom centre at the given point, updated as the game updates it. */
    private static Hero prop(int kind, int x, int y) {
        Hero prop = new Hero();
        // The x is set after start, so only y comes through start.
        prop.start(kind, 0, y);
        prop.posX = x;
        prop.update();
        return prop;
    }

    /** Flies into an enemy and waits for the game-over menu. */
    private void crash() {
        freeze();
        Crawler player = game.player;
        // An enemy 7 pixels below the tortoise still overlaps it and must switch the tortoise to
        // state 7 while the game is frozen.
        prop(5, player.posX, player.posY + 7);
        assertEquals(7, Crawler.state);
        tap(-6);
        waitFor("the game-over menu", () -> game.menu.isPainted);
    }

    @Test
    public void holdingEightThenReleasingLaunchesTheTortoiseUp() {
        launch(300);
        waitFor("the height to grow", () -> game.height > 50);
        assertTrue(game.player.posY < GameScreen.playerStartY);
    }

    @Test
    public void gameOverSavesTheHeightAndRestartStartsANewRun() throws Exception {
        // With five zeros stored, any positive height becomes the top score at index 0.
        Phone.writeScores(0, 0, 0, 0, 0);
        launch(300);
        waitFor("some height", () -> game.height > 30);
        crash();
        int height = game.height;
        tap(-5);
        waitFor("a new run on the trampoline", () -> Crawler.state == 2 && game.height == 0);
        assertEquals(height, Phone.readScores()[0]);
    }

    @Test
    public void inGameMenuStopsTheGameAndContinueResumesIt() {
        launch(300);
        freeze();
        int y = game.player.posY;
        // With the menu open, the tortoise must not move during 300 ms.
        Phone.sleep(300);
        assertEquals(y, game.player.posY);
        tap(-5);
        assertFalse(GameMenu.menuOpen);
        waitFor("the flight to go on", () -> game.player.posY != y);
    }

    @Test
    public void flyingIntoAPropTakesItsEffectAndOneBesideItDoesNot() {
        launch(300);
        freeze();
        Crawler player = game.player;
        int boosts = game.smallBoosts;
        // A prop 60 pixels to the side misses, so it stays active and the count holds. A prop
        // placed on the tortoise is used up and adds one small boost.
        Hero beside = prop(0, player.posX + 60, player.posY);
        assertTrue(beside.active);
        assertEquals(boosts, game.smallBoosts);
        Hero hit = prop(0, player.posX, player.posY);
        assertFalse(hit.active);
        assertEquals(boosts + 1, game.smallBoosts);
    }

    @Test
    public void fourAndSixSteerAndTheSmallTrampolineSwapsThem() {
        launch(300);
        int x = game.player.posX;
        // Each tap moves 10 pixels: 4 moves left and 6 moves right. With the keys swapped, 4 moves
        // right.
        tap('4');
        assertEquals(x - 10, game.player.posX);
        tap('6');
        assertEquals(x, game.player.posX);
        game.keysSwapped = true;
        tap('4');
        assertEquals(x + 10, game.player.posX);
    }

    @Test
    public void longerHoldsLaunchHarder() {
        long[] holds = {250, 750, 1300};
        int[] forces = {85, 105, 130};
        // Each speed must lie within 10 below its force: 75 to 85, 95 to 105, and 120 to 130.
        // Every run ends in a crash and a restart, so the next launch starts from the trampoline.
        for (int i = 0; i < holds.length; i++) {
            int speed = launch(holds[i]);
            assertTrue("hold " + holds[i] + " ms launched at " + speed, speed <= forces[i] && speed >= forces[i] - 10);
            crash();
            tap(-5);
            waitFor("a new run on the trampoline", () -> Crawler.state == 2);
        }
    }

    @Test
    public void eachBounceAddsTheTapAndHoldBonuses() {
        launch(300);
        freeze();
        // A call with no boosts gives the plain speed. With two small boosts and one big one, the
        // next call must be 5 + 2 × 10 + 20 = 45 higher, and both counts reset to zero.
        game.launch();
        int plain = game.velocity;
        game.smallBoosts = 2;
        game.bigBoosts = 1;
        game.launch();
        assertEquals(plain + 5 + 2 * 10 + 20, game.velocity);
        assertEquals(0, game.smallBoosts);
        assertEquals(0, game.bigBoosts);
    }

    @Test
    public void theBigTrampolineCatchesAnywhereLowAndTheSmallOneOnlyBelowIt() {
        launch(300);
        freeze();
        Crawler player = game.player;
        // Falling at 62 pixels below the start row counts as caught; one pixel higher does not.
        game.velocity = -10;
        player.posY = GameScreen.playerStartY + 62;
        assertTrue(game.isGoalReached());
        player.posY--;
        assertFalse(game.isGoalReached());

        game.trampoline.shrunk = true;
        // When shrunk, the trampoline catches only within reach of x 120, checked one pixel past
        // each side. At 11 pixels above the start row, it misses even at the centre.
        int reach = game.trampoline.smallSpringImage.getWidth() / 2 + player.getFrameWidth(Crawler.state) / 2;
        player.posY = GameScreen.playerStartY;
        player.posX = 120 + reach;
        assertTrue(game.isGoalReached());
        player.posX++;
        assertFalse(game.isGoalReached());
        player.posX = 120 - reach;
        assertTrue(game.isGoalReached());
        player.posX--;
        assertFalse(game.isGoalReached());
        player.posX = 120;
        player.posY = GameScreen.playerStartY - 11;
        assertFalse(game.isGoalReached());
    }

    @Test
    public void aNewHeightReplacesTheLowestOnlyWhenHigher() throws Exception {
        Phone.writeScores(50, 40, 30, 20, 10);
        // A height of 5 is below the lowest saved score of 10 and changes nothing. A height of 15
        // beats it and takes the last place, so the list stays sorted.
        game.height = 5;
        game.saveRecord();
        assertArrayEquals(new int[] {50, 40, 30, 20, 10}, Phone.readScores());
        game.height = 15;
        game.saveRecord();
        assertArrayEquals(new int[] {50, 40, 30, 20, 15}, Phone.readScores());
    }
}
