/*
 * Robolectric tests drive MyMusic's Play_Music and Stop_Music against shadowed MediaPlayer
 * instances kept in its mymedia array, with one slot per sound id. setUp configures the shadow
 * media layer before each test so that every asset resolves to a known data source with a short
 * duration. The tests then read each player's shadow state to check looping, release after
 * playback, stopping, and which file each id loads.
 */
package mb.vmg;

import static mb.vmg.MyMusic.MusicIds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import java.io.IOException;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
    /**
     * FILES is indexed by the MusicIds constants, so its order must match those ids; the last test
     * compares each slot's source with FILES[id].
     */
    static final String[] FILES = {"start.mp3", "fail.mp3", "gradeup.mp3", "jump.wav", "next.mp3", "slipdown.mp3", "win.mp3", "xz.wav"};
    MyMusic music;

    @Before
    public void setUp() {
        // Every source reports a 300 ms duration with no preparation delay, so one second of idle
        // time is enough for a one-shot sound to finish.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // EMULATE makes a call in an invalid state move the player to an error state instead of
        // throwing.
        ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Asset descriptors are keyed by their start offset, so each asset maps to a distinct
        // DataSource that asset() can rebuild.
        DataSource.setFileDescriptorTransform((fd, offset) -> "" + offset);
        music = new MyMusic(RuntimeEnvironment.getApplication());
    }

    static State state(MediaPlayer p) {
        return shadowOf(p).getState();
    }

    static DataSource asset(int id) throws IOException {
        return DataSource.toDataSource("" + RuntimeEnvironment.getApplication().getAssets().openFd(FILES[id]).getStartOffset());
    }

    @Test
    public void loopsMusic() {
        music.Play_Music(muStart, true);
        MediaPlayer p = music.mymedia[muStart];
        assertTrue(p.isPlaying());
        assertTrue(p.isLooping());
        // Replaying the same id is expected to release the previous player.
        music.Play_Music(muStart, true);
        assertEquals(State.END, state(p));
    }

    @Test
    public void oneShotReleasesItselfWhenDone() {
        music.Play_Music(muJump, false);
        MediaPlayer p = music.mymedia[muJump];
        assertEquals(State.STARTED, state(p));
        // Advancing the main looper past the 300 ms duration fires the completion callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(State.END, state(p));
    }

    @Test
    public void stopsOneAndIgnoresEmptySlot() {
        music.Play_Music(muWin, true);
        MediaPlayer p = music.mymedia[muWin];
        music.Stop_Music(muWin);
        assertEquals(State.END, state(p));
        assertNull(music.mymedia[muWin]);
        music.Stop_Music(muWin);
    }

    @Test
    public void stopsAll() {
        music.Play_Music(muStart, true);
        music.Play_Music(muXz, true);
        MediaPlayer p = music.mymedia[muXz];
        music.Stop_Music();
        assertEquals(State.END, state(p));
        // All eight slots must end up cleared, not just the two that were played.
        assertArrayEquals(new MediaPlayer[8], music.mymedia);
    }

    @Test
    public void eachIdPlaysItsFileAndBadFileLeavesEmptyPlayer() throws IOException {
        for (int id = 0; id < FILES.length; id++) {
            music.Play_Music(id, false);
            assertEquals(FILES[id], asset(id), shadowOf(music.mymedia[id]).getDataSource());
        }
        // The registered exception makes setDataSource throw for this asset, leaving the player
        // without a source.
        ShadowMediaPlayer.addException(asset(muFail), new IOException());
        music.Play_Music(muFail, true);
        assertNull(shadowOf(music.mymedia[muFail]).getDataSource());
    }
}
