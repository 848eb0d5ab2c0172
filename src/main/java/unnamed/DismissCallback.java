/*
 * Implements AdCallback by posting a new DismissTask, given this callback, to the handler, and
 * always returns null; the activity field stays reachable through it.
 */
package unnamed;

import android.os.Handler;

final class DismissCallback implements AdCallback {
    private Handler handler;

    final AdActivity activity;

    DismissCallback(AdActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Ignores its argument and posts a DismissTask to the handler.
     */
    @Override
    public final Object call(Object b) {
        handler.post(new DismissTask(this));
        return null;
    }
}
