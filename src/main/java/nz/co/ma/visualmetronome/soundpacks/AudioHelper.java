/*
 * Turns a sound file stream into 16-bit samples. It reads the whole stream into memory, then views
 * the bytes after the fixed 44-byte header as shorts in the chosen byte order and copies them out.
 */
package nz.co.ma.visualmetronome.soundpacks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioHelper {

	/**
	 * Length of the canonical WAV header (RIFF, fmt and data chunk heads) before the samples.
	 */
	private static final int WAV_HEADER = 44;

	/**
	 * Reads a 16-bit PCM WAV file into its samples, skipping the header. Swap is true for
	 * little-endian samples, as WAV files store them, and false for big-endian ones. The stream
	 * is closed.
	 */
	public static short[] sampleToShortArray(InputStream input, boolean swap)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = input.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		input.close();

		byte[] data = bytes.toByteArray();
		// Halving drops an odd last byte: both 1044 and 1045 bytes give 500 samples.
		short[] samples = new short[(data.length - WAV_HEADER) / 2];
		ByteBuffer.wrap(data, WAV_HEADER, samples.length * 2)
				.order(swap ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN)
				.asShortBuffer().get(samples);
		return samples;
	}
}
