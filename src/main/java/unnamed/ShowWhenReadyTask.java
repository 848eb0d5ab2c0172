/*
 * A Runnable that, when the handler runs it, asks an AdViewTask to display its ad with the stored
 * callback.
 */
package unnamed;

final class ShowWhenReadyTask implements Runnable {
    private AdViewTask task;
    private AdCallback callback;

    ShowWhenReadyTask(AdViewTask task, AdCallback callback) { 
        this.task = task;
        this.callback = callback;
    }
    @Override
    public final void run() {
        task.displayAd(callback);
    }
}
