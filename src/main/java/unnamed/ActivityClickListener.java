/*
 * Closes the ad through the activity's controller when the view is clicked.
 */
package unnamed;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    private AdActivity activity;

    ActivityClickListener(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.adController.close();
    }
}
