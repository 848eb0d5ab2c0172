/*
 * run loops on one thread. While running is false it sleeps; otherwise it fills a chunk from the
 * current click padded with zeros, paces the chunk, writes it and moves the counters. When a
 * subdivision's silence is used up, nextClick picks the next click and its length, and makeClicks
 * rebuilds the three pitched clicks whenever EngineData flags a frequency change. The public
 * statics running, silence and angle are shared by every instance and are visible to other
 * classes.
 */
package nz.co.ma.visualmetronome.threads;

import nz.co.ma.visualmetronome.EngineData;
import nz.co.ma.visualmetronome.util.AndroidAudioDevice;

/**
 * Writes the clicks and the silence between them to the audio device as one stream, a chunk at
 * a time, so on a device the rhythm comes from the stream itself. Each beat advances the section
 * and each chunk moves the needle.
 */
public class PlaySoundThread extends Thread {

	/**
	 * Samples written at a time, about 12 ms. The needle moves after each.
	 */
	private static final int CHUNK = 512;

	/**
	 * Volatile so that a change made by setRunning or end on another thread reaches the loop;
	 * while it is false the loop polls every 10 ms.
	 */
	public static volatile boolean running;

	/**
	 * Samples still to write before the next click. -1 until the first click of a play, which
	 * sounds on the current section without advancing it.
	 */
	public static int silence;

	/**
	 * Samples of the current beat written so far. The needle's angle follows it.
	 */
	public static int angle;

	private final EngineData myEngineData;
	private AndroidAudioDevice myAudioDevice;
	/**
	 * Ends the loop for good, whereas running only pauses it.
	 */
	private volatile boolean alive = true;

	private short[] normalClick, subdivClick, accentClick;
	// The click being written (null when silent), how much of it is written, and which
	// subdivision of the beat it starts.
	private short[] click;
	private int played;
	private int subdivision;
	// Wall-clock start of the play and the samples written since.
	private long startTime;
	private long written;

	public PlaySoundThread(EngineData engineData) {
		myEngineData = engineData;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	/**
	 * Stops the thread, which then releases the audio device.
	 */
	public void end() {
		alive = false;
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		myAudioDevice = new AndroidAudioDevice();
		// The device is created on this thread and then published to EngineData.
		myEngineData.myAudioDevice = myAudioDevice;
		short[] buffer = new short[CHUNK];

		while (alive) {
			try {
				if (!running) {
					sleep(10);
					continue;
				}
				// silence reaches exactly 0 at the end of a subdivision; the -1 at the start of a
				// play takes nextClick's reset branch.
				if (silence <= 0) {
					nextClick();
				}
				int size = Math.min(CHUNK, silence);
				// played carries over between chunks, so a click longer than 512 samples continues
				// into the next chunk; past the click's end, or with no click, the chunk is filled
				// with zeros.
				for (int i = 0; i < size; i++, played++) {
					buffer[i] = click != null && played < click.length ? click[played] : 0;
				}
				// Where write does not block, stay within two buffers of the wall clock. On a device
				// write blocks first, so the device's own clock keeps the time.
				long ahead = (written - 2 * myAudioDevice.bufferSize) * 1000
						/ AndroidAudioDevice.SAMPLE_RATE
						- (System.currentTimeMillis() - startTime);
				// For example, with a 2048-sample buffer and 48196 samples written, the target is
				// (48196 - 4096) * 1000 / 44100 = 1000 ms; if 900 ms have passed, the thread
				// sleeps 100 ms.
				if (ahead > 0) {
					sleep(ahead);
				}
				myAudioDevice.writeSamples(buffer, size);
				written += size;
				silence -= size;
				angle += size;
				// The beat's fraction elapsed, for example 11025 / 22050 = 0.5; angle goes back to
				// 0 at each new beat.
				myEngineData.setPercentage((double) angle / beatLength());
			} catch (InterruptedException e) {
			}
		}
		// Released only after the loop, on the same thread that writes to the track.
		myAudioDevice.release();
	}

	/**
	 * Starts the next subdivision. The first of a beat advances the section (except at the start
	 * of a play) and sounds the beat's click, accented or plain, or nothing when the beat is
	 * disabled. The others sound the subdivision click. Mute keeps the timing without clicks.
	 */
	private void nextClick() {
		int subdivisions = myEngineData.getSubdivisions();
		// Only at the start of a play: the counters reset and the wall clock used for pacing
		// starts.
		if (silence < 0) {
			subdivision = 0;
			angle = 0;
			startTime = System.currentTimeMillis();
			written = 0;
		} else if (++subdivision >= subdivisions) {
			subdivision = 0;
			angle = 0;
			myEngineData.incrementSection();
		}
		// The clicks are built on first use and rebuilt at the next subdivision after a frequency
		// change.
		if (normalClick == null || myEngineData.getFrequencyChanged()) {
			makeClicks();
		}

		int section = myEngineData.currentSection;
		if (myEngineData.getMute()) {
			click = null;
		} else if (subdivision > 0) {
			click = subdivClick;
		} else if (!myEngineData.getEnableBeat(section)) {
			click = null;
		} else if (myEngineData.getAccentBeat(section)) {
			click = accentClick;
		} else {
			click = normalClick;
		}
		played = 0;

		// Subdivision k of a beat ends at sample (k + 1) * beat / subdivisions, so the beat adds
		// up exactly.
		int beat = beatLength();
		// For a 22050-sample beat in 4 subdivisions this gives 5512, 5513, 5512 and 5513, which
		// sum to 22050.
		silence = (subdivision + 1) * beat / subdivisions - subdivision * beat
				/ subdivisions;
	}

	/**
	 * 60 / (BPM x time) seconds in samples, e.g. 22050 at 120 BPM and time 1.
	 */
	private int beatLength() {
		return (int) (AndroidAudioDevice.SAMPLE_RATE * 60 / (myEngineData
				.getTempo() * myEngineData.getTime()));
	}

	private void makeClicks() {
		// The flag is cleared before the rebuild, so a change made while the clicks are being
		// built is still seen next time.
		myEngineData.setFrequencyChanged(false);
		short[] sample = myEngineData.mySoundPacks.packs
				.get(myEngineData.currentSetting.selectedPack);
		normalClick = pitch(sample, myEngineData.getNormalFrequency());
		subdivClick = pitch(sample, myEngineData.getSubdivFrequency());
		accentClick = pitch(sample, myEngineData.getAccentFrequency());
	}

	/**
	 * Resamples the pack's sample to a frequency bar's pitch: 45 plays it as recorded and each 45
	 * more is an octave higher, so 0 is an octave lower and 90 an octave higher.
	 */
	private static short[] pitch(short[] sample, int frequency) {
		double step = Math.pow(2, (frequency - 45) / 45.0);
		short[] click = new short[(int) (sample.length / step)];
		for (int i = 0; i < click.length; i++) {
			// i * step stays below sample.length, because the length was divided by step. At 90,
			// step 2 turns 1000 samples into 500 by taking every second one; at 0, step 0.5 gives
			// 2000, repeating each sample twice.
			click[i] = sample[(int) (i * step)];
		}
		return click;
	}
}
