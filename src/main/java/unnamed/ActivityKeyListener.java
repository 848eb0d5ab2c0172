/*
 * Closes the ad when Back is pressed, unless the activity overrides Back.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class ActivityKeyListener implements View.OnKeyListener {
    private AdActivity activity;

    ActivityKeyListener(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
      if (!activity.isBackOverriden()) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.adController.close();
            // Both paths return false, so the key event is never consumed.
            return false;
        }
      }
      return false;
    }
}
