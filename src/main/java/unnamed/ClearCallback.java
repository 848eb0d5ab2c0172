/*
 * Implements AdCallback by posting a new ClearTask, given this callback, to the handler, and
 * returns null; the activity stays reachable through this callback.
 */
package unnamed;

import android.os.Handler;

final class ClearCallback implements AdCallback {

    private Handler handler;

    final AdActivity activity;

    ClearCallback(AdActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Ignores its argument and posts a ClearTask to the handler.
     */
    @Override
    public final Object call(Object o) {
        handler.post(new ClearTask(this));
        return null;
    }
}
