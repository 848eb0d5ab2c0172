/*
 * Control task for a button ad. start queues an AdFetchTask for the image button on the activity's
 * executor, then runs the base start.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;

final class ButtonAdTask extends AdControlBase {
	private AdActivity activity;
    private Context context;
	private ImageButton button;
	private Handler handler;

	ButtonAdTask(AdActivity activity, AdSource adHolder, Context context, ImageButton button, Handler handler) {
        super(adHolder);
        this.activity = activity;
        this.context = context;
		this.button = button;
		this.handler = handler;
	}

	@Override
	public final void start() {
        // The fetch is submitted before super.start() runs.
        AdFetchTask task = new AdFetchTask(context, button, handler);
        activity.executor.execute(task);
        super.start();
    }
}
