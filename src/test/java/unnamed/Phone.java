/*
 * Runs the game in the emulator's headless phone on a daemon thread and gives tests helpers for
 * it: key taps, menu navigation, polling waits and private-field reads. Key events go straight to
 * the shared canvas from the test thread, and each is followed by a sleep so the game thread can
 * react. Every wait polls until its condition holds or twenty seconds pass.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import game.main.AppMidlet;

/** Runs the game in MicroEmulator's headless phone inside the test's JVM and presses its keys. */
final class Phone {

    /**
     * Set by start. Every other helper uses it, so start must run first.
     */
    static GameCanvas canvas;

    /** Starts the MIDlet and answers the sound question with the given soft key; returns at the main menu. */
    static void start(int soundAnswer) {
        // The in-memory record store keeps no scores between runs. The daemon thread lets the JVM
        // exit while the emulator still runs.
        Thread phone = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "game.main.AppMidlet"}));
        phone.setDaemon(true);
        phone.start();
        waitFor("the MIDlet to start", () -> AppMidlet.instance != null);
        canvas = GameCanvas.getInstance();
        // The soft key is tapped on every poll because the sound question may not be up yet.
        // Polling stops once the main menu is current.
        waitFor("the main menu", () -> {
            tap(soundAnswer);
            return current() == canvas.findScreen(5);
        });
    }

    static Screen current() {
        return (Screen) read(canvas, "currentScreen");
    }

    static Object read(Object owner, String name) {
        try {
            // Only fields declared on the object's own class are found. A missing name fails the
            // test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void tap(int key) {
        hold(key, 30);
        // The pause after release gives the game time to handle the key before the next step.
        sleep(150);
    }

    static void hold(int key, long millis) {
        canvas.keyPressed(key);
        sleep(millis);
        canvas.keyReleased(key);
    }

    /** Moves the main menu's cursor to the item. */
    static void point(int item) {
        Screen menu = canvas.findScreen(5);
        // Right is tapped until the index matches, with wrapping. An index the menu never reaches
        // would loop with no timeout.
        while ((Integer) read(menu, "selectedIndex") != item) {
            tap(-4);
        }
    }

    static void open(int item) {
        point(item);
        tap(-5);
    }

    static void opens(int screenId) {
        waitFor("screen " + screenId, () -> current() == canvas.findScreen(screenId));
    }

    static boolean musicPlays() {
        Player player = MusicPlayer.getInstance().player;
        return player != null && player.getState() == Player.STARTED;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The loop polls every 5 ms, and fail ends it by throwing.
            sleep(5);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void writeScores(int... scores) throws Exception {
        RankData data = new RankData();
        data.scores = scores;
        byte[] bytes = RankData.serialize(data);
        RecordStore store = RecordStore.openRecordStore("flyTortoise", true);
        // An empty store gets its first record; otherwise record 1 is overwritten.
        if (store.getNumRecords() == 0) {
            store.addRecord(bytes, 0, bytes.length);
        } else {
            store.setRecord(1, bytes, 0, bytes.length);
        }
        store.closeRecordStore();
    }

    static int[] readScores() {
        return RankData.deserialize(SaveStore.getInstance().loadRecord()).scores;
    }
}
