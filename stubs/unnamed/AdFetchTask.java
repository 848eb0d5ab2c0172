package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;

/**
 * Stand-in for the ad SDK's button ad fetch (package unnamed), whose source is not in the tree. It
 * fetches nothing: no advert is served and nothing reaches the network.
 */
final class AdFetchTask implements Runnable {

	AdFetchTask(Context context, ImageButton button, Handler handler) {
	}

	@Override
	public void run() {
	}
}
