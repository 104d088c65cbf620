/*
 * Drives the main menu of a phone started with sound on. Each test begins at the main menu, opens
 * one item by its index, checks the screen or state it leads to, and returns with the right soft
 * key. The last test calls the text wrapper directly, without keys.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.open;
import static unnamed.Phone.opens;
import static unnamed.Phone.tap;
import static unnamed.Phone.waitFor;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import game.main.AppMidlet;

public class MenuTest {

    @BeforeClass
    public static void startPhone() {
        Phone.start(-6);
    }

    @Before
    public void atTheMainMenu() {
        // This only waits and does not navigate, so every test must leave the phone on the main
        // menu screen.
        opens(5);
    }

    @Test
    public void leftAndRightWrapRoundTheSevenItems() {
        Phone.point(0);
        // From the first item, left wraps to the last item, which opens screen 6. Right twice from
        // there passes item 0 and lands on item 1, whose dialog then shows.
        tap(-3);
        tap(-5);
        opens(6);
        tap(-7);
        opens(5);
        tap(-4);
        tap(-4);
        tap(-5);
        assertTrue("right from the last item goes round to visit site", MainMenuScreen.dialog.visible);
        tap(-7);
    }

    @Test
    public void visitSiteAsksAndNoClosesTheQuestion() {
        open(1);
        assertTrue(MainMenuScreen.dialog.visible);
        tap(-7);
        assertFalse(MainMenuScreen.dialog.visible);
    }

    @Test
    public void soundItemTurnsTheMenuMusicOffAndOn() {
        open(2);
        assertFalse(MusicPlayer.musicEnabled);
        assertFalse(Phone.musicPlays());
        tap(-5);
        assertTrue(MusicPlayer.musicEnabled);
        waitFor("the menu music", Phone::musicPlays);
    }

    @Test
    public void topScoresShowTheRecordStoreHighestFirst() throws Exception {
        Phone.writeScores(30, 70, 10, 50, 20);
        open(3);
        opens(8);
        // The scores are written out of order as 30, 70, 10, 50, 20. The screen's private field
        // must hold them highest first.
        assertArrayEquals(new int[] {70, 50, 30, 20, 10}, (int[]) Phone.read(Phone.current(), "scores"));
        tap(-7);
        opens(5);
    }

    @Test
    public void helpScrollsWithDownAndGoesBack() {
        open(4);
        opens(2);
        int offset = UiHelper.scrollOffset;
        tap('8');
        // One press of 8 moves the help text by 40.
        assertEquals(offset + 40, UiHelper.scrollOffset);
        tap(-7);
        opens(5);
    }

    @Test
    public void translatorsOpenAndGoBack() {
        open(5);
        opens(3);
        tap(-7);
        opens(5);
    }

    @Test
    public void pauseStopsTheMusicAndLeftSoftKeyResumesIt() {
        // The pause comes through the emulator's MIDlet access, not a key press. The canvas's
        // private flag and the stopped player show that it took effect.
        MIDletBridge.getMIDletAccess(AppMidlet.instance).pauseApp();
        assertTrue((Boolean) Phone.read(Phone.canvas, "paused"));
        assertFalse(Phone.musicPlays());
        tap(-6);
        assertFalse((Boolean) Phone.read(Phone.canvas, "paused"));
        waitFor("the menu music again", Phone::musicPlays);
    }

    @Test
    public void textWrapsAtTheSplitCharacterAndAtTheWidth() {
        Font font = FontHolder.font;
        assertArrayEquals(new String[] {"ab", "cd"}, TextWrapper.wrapText("ab|cd", font, '|', 240));
        assertArrayEquals(new String[] {"WWW", "WWW", "W"},
                TextWrapper.wrapText("WWWWWWW", font, '|', font.stringWidth("WWW") + 1));
    }
}
