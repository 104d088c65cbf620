/*
 * Answers the sound question with the left soft key, then expects the main menu with music enabled
 * and playing.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void answeringSoundOnLeadsToTheMainMenuAndItsMusic() {
        Phone.start(-6);
        assertSame(Phone.canvas.findScreen(5), Phone.current());
        assertTrue(MusicPlayer.musicEnabled);
        Phone.waitFor("the main menu's music", Phone::musicPlays);
    }
}
