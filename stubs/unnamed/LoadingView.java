package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Stand-in for the ad SDK's loading view (package unnamed), whose source is not in the tree: a
 * plain spinner.
 */
final class LoadingView {
	private final Context context;

	LoadingView(Context context) {
		this.context = context;
	}

	View create() {
		return new ProgressBar(context);
	}
}
