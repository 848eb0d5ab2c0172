/*
 * Resolves a slash-separated path to a File. The first part names an app-private directory from
 * Context.getDir, middle parts become subdirectories and the last part the file. Example:
 * "ads/cache/x.png" gives getDir("ads")/cache/x.png, while a single part returns that directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class FileHelper {
	private static final Logger log = new Logger();

	public static File getFile(String path, Context context, int mode) {
		String[] parts = path.split("/");
		File dir = context.getDir(parts[0], mode);
		for(int x = 1; x < parts.length; x++) {
			if (x == (parts.length-1)) {
				return new File(dir, parts[x]);
			} else {
				dir = new File(dir,parts[x]);
			}
		}

		return dir;
	}
}
