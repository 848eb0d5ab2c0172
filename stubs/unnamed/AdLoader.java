package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's background ad loader (package unnamed), whose source is not in the
 * tree. It serves no advert: a run or a refresh loads nothing.
 */
public class AdLoader implements Runnable {

	public AdLoader(Context context, AdState state, Provider loaderProvider) {
	}

	/**
	 * No video is ever served.
	 */
	public static boolean isVideoDisabled() {
		return true;
	}

	@Override
	public void run() {
	}

	public void refresh() {
	}
}
