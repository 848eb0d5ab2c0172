/*
 * Creates and starts one streaming AudioTrack in its constructor, sized to the platform's minimum
 * buffer. writeSamples feeds the track and release frees it, so release must come after the last
 * write.
 */
package nz.co.ma.visualmetronome.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * A 44100 Hz mono 16-bit PCM stream to the speaker. On a device a write blocks while the
 * track's buffer is full, so the samples written keep the time.
 */
public class AndroidAudioDevice {

	public static final int SAMPLE_RATE = 44100;

	/**
	 * The track's buffer in samples: how far the stream may run ahead of what is heard.
	 */
	public final int bufferSize;

	private final AudioTrack track;

	public AndroidAudioDevice() {
		int bytes = AudioTrack.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Two bytes per 16-bit mono sample: a 3528-byte minimum is 1764 samples, 40 ms at 44100
		// Hz.
		bufferSize = bytes / 2;
		track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bytes, AudioTrack.MODE_STREAM);
		track.play();
	}

	public void writeSamples(short[] samples, int size) {
		track.write(samples, 0, size);
	}

	public void release() {
		track.release();
	}
}
