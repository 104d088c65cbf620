/*
 * Wraps a single MMAPI Player for MIDI music behind a lazily created singleton. The public calls
 * are built from three private steps. startPlayer builds, configures and starts a player for a
 * resource track; rewind stops it and seeks to the start but keeps it; closePlayer releases it and
 * clears the field. The player field is the state each step checks, and the static musicEnabled
 * flag records whether music is on; toggleMusic flips it.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    public Player player;
    private static String currentTrack = null;
    private static boolean shouldPlay;
    public static boolean musicEnabled;
    private static MusicPlayer instance;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }

        return instance;
    }

    private MusicPlayer() {
    }

    /**
     * Order matters here. The player must be realized before getControl can return its
     * VolumeControl, and setLoopCount comes before start, because MMAPI rejects it on a started
     * player. A loopCount of -1 loops forever. Any exception is caught and logged with the track
     * name, and whatever player was already created stays in the field.
     */
    private void startPlayer(String track, int loopCount) {
        currentTrack = track;

        try {
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream(track), "audio/midi");
            Log.debug(this, "mPlayer" + this.player);
            this.player.realize();
            int volume = 60;
            Log.debug(this, "mPlayer:" + this.player);
            VolumeControl volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
            Require.require(volumeControl != null, "volume control is null!");
            volumeControl.setLevel(volume);

            this.player.setLoopCount(loopCount);
            this.player.prefetch();
            this.player.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, "Инициализация музыку, музыкальные произведения:" + currentTrack);
        }

    }

    /**
     * Stops the player only when it is STARTED, then seeks to time 0, so a later start plays from
     * the beginning; a null player makes this a no-op.
     */
    private void rewind() {
        try {
            if (this.player == null) {
                return;
            }

            if (this.player.getState() == Player.STARTED) {
                this.player.stop();
            }

            this.player.setMediaTime(0L);
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, "Выключить музыку");
        }

    }

    /**
     * Stops the player if needed, then deallocates and closes it before clearing the field, so
     * later calls see null and return at once.
     */
    private void closePlayer() {
        try {
            if (this.player == null) {
                return;
            }

            if (this.player.getState() == Player.STARTED) {
                this.player.stop();
            }

            this.player.deallocate();
            this.player.close();
            this.player = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(this, "Ошибка!");
        }

    }

    /**
     * An existing player is stopped and closed first, so the old one is released before the field
     * is replaced.
     */
    public final void playTrack(String track, int loopCount) {
        if (this.player != null) {
            this.rewind();
            this.closePlayer();
        }

        Log.debug(this, "setMusiceOn " + track);
        this.startPlayer(track, loopCount);
    }

    /**
     * The player keeps its resources, but its position goes back to 0 rather than staying where it
     * stopped.
     */
    public final void pause() {
        this.rewind();
    }

    public final void restartTrack(String track, int loopCount) {
        this.rewind();
        this.closePlayer();
        this.startPlayer(track, loopCount);
    }

    public final void stopTrack() {
        this.rewind();
        this.closePlayer();
    }

    /**
     * Flips musicEnabled. Turning music on plays the track looping forever through playTrack.
     * Turning it off only rewinds, so the stopped player stays allocated until the next playTrack
     * or stopTrack closes it.
     */
    public final void toggleMusic(String track) {
        shouldPlay = !musicEnabled;
        if (shouldPlay) {
            this.playTrack(track, -1);
            musicEnabled = true;
        } else {
            this.rewind();
            musicEnabled = false;
        }

    }
}
