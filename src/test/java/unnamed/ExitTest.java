/*
 * Checks the sound-off start and the exit path. The right soft key answers the sound question, so
 * music must stay off; confirming exit twice must hand the site to the phone and end the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static unnamed.Phone.open;
import static unnamed.Phone.opens;
import static unnamed.Phone.tap;
import static unnamed.Phone.waitFor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import game.main.AppMidlet;

public class ExitTest {

    /**
     * The emulator's message callback adds to this list while the test thread streams it, hence a
     * copy-on-write list.
     */
    private static final List<String> phoneMessages = new CopyOnWriteArrayList<String>();

    @BeforeClass
    public static void startPhoneWithSoundOff() {
        // Registered before the phone starts, so the message carrying the site is caught.
        Message.addListener((level, title, text, throwable) -> phoneMessages.add(text));
        Phone.start(-7);
    }

    @Test
    public void soundOffAnswerKeepsTheMusicOff() {
        assertFalse(MusicPlayer.musicEnabled);
        assertFalse(Phone.musicPlays());
    }

    @Test
    public void exitConfirmsThenAsksForTheSiteAndTheMidletEnds() {
        assertSame(AppMidlet.instance, MIDletBridge.getCurrentMIDlet());
        open(6);
        opens(6);
        // Backing out once with the right soft key returns to the main menu before exit is
        // confirmed with two left soft-key taps.
        tap(-7);
        opens(5);
        open(6);
        opens(6);
        tap(-6);
        tap(-6);
        waitFor("the site handed to the phone",
                () -> phoneMessages.stream().anyMatch(text -> text.endsWith("http://portal.example/go/game")));
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != AppMidlet.instance);
    }
}
