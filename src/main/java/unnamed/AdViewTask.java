/*
 * Before showing, checks the activity's controller and the ad holder. A close request dismisses
 * the ad. A ready ad is displayed through the handler. Otherwise the controller is closed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

final class AdViewTask extends AdViewBase {
	private AdActivity activity;
    private LinearLayout container;
    private Handler handler;
    private AdSource adHolder;

    AdViewTask(AdActivity activity, Context context, View tagview, AdViewListener listener, AdSource adHolder, Handler handler, LinearLayout container) {
        super(context, tagview, listener);
        this.activity = activity;
        this.adHolder = adHolder;
        this.handler = handler;
        this.container = container;
	}

    @Override
    public final void hide() {
        // Hides the activity's adViewTask before running its own hide.
        activity.adViewTask.hide();
        super.hide();
    }

    @Override
    public final void showAdWhenReady(AdCallback callback) {
        if(activity.adController.isCloseRequested()) {
            adHolder.dismissAd();
            activity.adViewTask.showAdWhenReady(null);
            showAdWhenReady(null);
            container.requestFocus();
            return;
        }

        if(adHolder.isAdReady()) {
            activity.adViewTask.showAdWhenReady(null);
            // The display is queued on the handler rather than run here, so it happens after this
            // method returns.
            handler.post(new ShowWhenReadyTask(this, callback));
            adHolder.dismissAd();
            container.requestFocus();
            return;
        }

        // Reached only with no close request and no ready ad.
        activity.adController.close();
    }
}
