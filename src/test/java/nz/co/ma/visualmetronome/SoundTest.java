/*
 * Captures what the engine writes to AudioTrack through a Robolectric shadow and checks it by
 * sample position, with a beat every 22050 samples at 120 BPM. The engine writes from its own
 * thread, so the shadow's static buffer is guarded by the class lock, and the tests poll it
 * through written until enough samples exist. clearStream must run before each test because the
 * buffer and the beat log are static and outlive a test.
 */
package nz.co.ma.visualmetronome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

import nz.co.ma.visualmetronomepro.R;

/**
 * The play button's sound: the stream the engine writes to its AudioTrack, at 120 BPM in 4/4.
 */
@Config(shadows = SoundTest.CapturedTrack.class)
public class SoundTest extends AppTestCase {

	/** Samples in a beat at 120 BPM: 0.5 s at 44100 Hz. */
	private static final int BEAT = 22050;

	/** Keeps every sample written to an AudioTrack, and the beat numbers they were written in. */
	@Implements(value = AudioTrack.class, isInAndroidSdk = false)
	public static class CapturedTrack extends ShadowAudioTrack {
		/**
		 * Grows on demand; only the first size samples count, and anything beyond size is left
		 * over from earlier writes or tests.
		 */
		static short[] stream = new short[0];
		/**
		 * The number of samples captured; captured copies only this many.
		 */
		static int size;
		/**
		 * The currentSection value at each write where it differs from the previous write, so a
		 * run of writes within one beat logs that beat once.
		 */
		static final List<Integer> beats = new ArrayList<Integer>();

		/**
		 * Takes the place of the native write behind AudioTrack, so the engine's samples land in
		 * stream instead of reaching a device.
		 */
		@Implementation
		protected int native_write_short(short[] data, int off, int count, int format, boolean blocking) {
			// The engine's thread writes while the test thread reads through captured, so both
			// take the class lock.
			synchronized (CapturedTrack.class) {
				if (size + count > stream.length) {
					// Grows to twice the needed length, so growth is rare: with 1000 samples held
					// and 512 arriving, the array becomes 3024 long.
					stream = Arrays.copyOf(stream, 2 * (size + count));
				}
				System.arraycopy(data, off, stream, size, count);
				size += count;
				if (beats.isEmpty() || beats.get(beats.size() - 1) != data().currentSection) {
					beats.add(data().currentSection);
				}
			}
			// Reports every sample as written, whatever the count.
			return count;
		}
	}

	@Before
	public void clearStream() {
		// The array is not shrunk; setting size to 0 hides its old contents from captured.
		CapturedTrack.size = 0;
		CapturedTrack.beats.clear();
	}

	private static short[] captured() {
		synchronized (CapturedTrack.class) {
			return Arrays.copyOf(CapturedTrack.stream, CapturedTrack.size);
		}
	}

	/** Waits (20 s at most) for count samples and returns the stream so far. */
	private static short[] written(int count) throws InterruptedException {
		// 2000 tries of 10 ms bound the wait at 20 s; the assertion then fails with the count
		// reached.
		for (int i = 0; i < 2000 && captured().length < count; i++) {
			Thread.sleep(10);
		}
		short[] stream = captured();
		assertTrue("only " + stream.length + " samples", stream.length >= count);
		return stream;
	}

	private static boolean silent(short[] stream, int from, int to) {
		for (int i = from; i < to; i++) {
			if (stream[i] != 0) return false;
		}
		return true;
	}

	/** The click starting at a sample (the default pack's clicks are all longer than 1000 samples). */
	private static short[] click(short[] stream, int from) {
		// The caller must have at least from + 1000 samples captured, since copyOfRange pads a
		// short range with zeros.
		return Arrays.copyOfRange(stream, from, from + 1000);
	}

	/** Presses play at 120 BPM. */
	private static void play(HomeScreen screen) {
		// The tempo is set before the press, so beats fall every 22050 samples from the first one.
		data().setTempo(120);
		playButton(screen).performClick();
	}

	@Test
	public void playClicksOnEveryBeatUntilStopped() throws Exception {
		HomeScreen screen = startApp();
		play(screen);
		// 5 × 22050 + 1 = 110251 samples reach one sample into the sixth beat, so six beats have
		// been logged: 0 to 3, then 0 and 1 of the next bar.
		short[] stream = written(5 * BEAT + 1);
		synchronized (CapturedTrack.class) {
			assertEquals(Arrays.asList(0, 1, 2, 3, 0, 1), CapturedTrack.beats.subList(0, 6));
		}
		// Each beat must sound within its first 100 samples and be silent from sample 3000 until
		// the next beat, so every click must end within 3000 samples.
		for (int beat = 0; beat < 5; beat++) {
			assertFalse("beat " + beat, silent(stream, beat * BEAT, beat * BEAT + 100));
			assertTrue("after beat " + beat, silent(stream, beat * BEAT + 3000, (beat + 1) * BEAT));
		}
		// Beat 0 differs from beat 1, beats 1 to 3 match, and beat 4, the next bar's first,
		// matches beat 0, so the first beat of each bar has its own click.
		assertFalse(Arrays.equals(click(stream, 0), click(stream, BEAT)));
		assertArrayEquals(click(stream, BEAT), click(stream, 2 * BEAT));
		assertArrayEquals(click(stream, BEAT), click(stream, 3 * BEAT));
		assertArrayEquals(click(stream, 0), click(stream, 4 * BEAT));

		// Stop: at most the chunk being written when it was pressed follows.
		playButton(screen).performClick();
		// The length is read right after the second press, so anything appended later comes from
		// the write already under way.
		int stopped = captured().length;
		Thread.sleep(500);
		// At most 512 samples may follow the stop in half a second.
		assertTrue(captured().length - stopped <= 512);
	}

	@Test
	public void subdivisionsClickBetweenBeats() throws Exception {
		HomeScreen screen = startApp();
		// With 2 subdivisions the extra click falls halfway through the beat, at sample 11025.
		data().setSubdivisions(2);
		play(screen);
		short[] stream = written(2 * BEAT);
		assertTrue(silent(stream, 3000, BEAT / 2));
		assertFalse(silent(stream, BEAT / 2, BEAT / 2 + 100));
		assertTrue(silent(stream, BEAT / 2 + 3000, BEAT));
		// The halfway click differs from both the plain beat and the first beat, so subdivisions
		// have their own sound.
		assertFalse(Arrays.equals(click(stream, BEAT / 2), click(stream, BEAT)));
		assertFalse(Arrays.equals(click(stream, BEAT / 2), click(stream, 0)));
	}

	@Test
	public void muteKeepsTheTimingInSilence() throws Exception {
		HomeScreen screen = startApp();
		data().setMute(true);
		play(screen);
		short[] stream = written(2 * BEAT);
		assertTrue(silent(stream, 0, stream.length));
		// currentSection still advances while muted, so the timing runs even though every sample
		// is zero.
		assertTrue(data().currentSection > 0);
	}

	@Test
	public void disabledBeatIsSilent() throws Exception {
		HomeScreen screen = startApp();
		// Disabling beat index 1 silences samples 22050 to 44100, and beat 2 sounds again after
		// them.
		data().setEnableBeat(1, false);
		play(screen);
		short[] stream = written(2 * BEAT + 100);
		assertFalse(silent(stream, 0, 100));
		assertTrue(silent(stream, BEAT, 2 * BEAT));
		assertFalse(silent(stream, 2 * BEAT, 2 * BEAT + 100));
	}

	/** A bar reopens where it was moved, and the normal bar at 88 clicks as the accent's 88 does. */
	@Test
	public void frequencyBarKeepsItsValueAndSetsTheClick() throws Exception {
		HomeScreen screen = startApp();
		((ViewGroup) playButton(screen).getParent()).getChildAt(1).performClick();
		// The play button's sibling at index 1 is clicked, and SettingsScreen is built by hand
		// from the intent that click started.
		SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.list_view);
		// Row 7 opens the frequency dialog. A null view is enough for performItemClick, and each
		// click makes a new dialog, so getLatestAlertDialog returns the fresh one.
		list.performItemClick(null, 7, 7);
		((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.normalSeek)).setProgress(5);
		list.performItemClick(null, 7, 7);
		// The fresh dialog shows 5, so the value set on the earlier dialog's bar was kept.
		assertEquals(5, ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.normalSeek)).getProgress());
		((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.normalSeek)).setProgress(88);
		list.performItemClick(null, 7, 7);
		assertEquals(88, ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.normalSeek)).getProgress());

		play(screen);
		short[] stream = written(BEAT + 1000);
		// Once the normal bar is at 88, the first beat (accented) and the second beat (normal)
		// give the same 1000 samples.
		assertArrayEquals(click(stream, 0), click(stream, BEAT));
	}
}
