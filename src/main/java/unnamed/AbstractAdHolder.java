/*
 * Holds one ad's lifecycle around a shared AdState, which every method except getAdView and
 * isCurrentAd locks before use. The constructor must run on the main thread; it starts an AdLoader
 * on a single background thread. showAd and dismissAd reset the state, and the request id kept in
 * state lets later calls tell whether they still belong to the current request. Readiness also
 * depends on the refresh interval, read from the config provider.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AbstractAdHolder implements AdSource {
	private static final Logger log = new Logger();

	public static boolean enabled = false;

    protected final AdState state = new AdState();
	protected final Context context;

    private final Provider configProvider;

    private final Handler handler;

    final Executor executor = Executors.newSingleThreadExecutor();
    final AdLoader loader;

    public AbstractAdHolder(Context context, Provider configProvider,
			Provider loaderProvider) {
        // The no-argument Handler below binds to the calling thread's looper, so tasks posted by
        // showAd and dismissAd run on the main thread.
        if(!ThreadUtil.isMainThread()) throw new IllegalStateException("<AbstractHoldingRefreshable><1>, must be on main thread");
        this.context = context;
        this.configProvider = configProvider;

        handler = new Handler();
        loader = new AdLoader(context, state, loaderProvider);
        // The loader starts at once on the single executor thread; AbstractAdSet.loadNext queues
        // it again when it is not running.
        executor.execute(loader);
	}

	@Override
	public final boolean isAdReady() {
        boolean b = false;
		try {
			synchronized(state) {
			    if(state.isBusy()) return false;
                // Example: with a 30 s refresh, an ad loaded 40,000 ms ago is stale (40,000 >
                // 30,000) and gives false. At 20,000 ms it gives hasAd(). A loaded time not before
                // now skips the age test.
                long time = System.currentTimeMillis();
                // an ad loaded longer ago than the refresh interval is stale
                if(state.getLoadedTime() < time)
                    if(time - state.getLoadedTime() > ((AdConfig) configProvider.get()).getRefreshSeconds()*1000)
                         b = false;
                    else b = state.hasAd();
			    else
                    b = state.hasAd();
                String message = " AD READY "+state.hasAd()+" "+b+" "+state.getLoadedTime()+" "+(time-state.getLoadedTime())+" "+(((AdConfig) configProvider.get()).getRefreshSeconds()*1000)+this;
			}
		} catch (AdException e) {
            // A failing config lookup makes the holder report no ad ready.
            b = false;
		}

        return b;
	}

	@Override
	public final int showAd() {
		int id;
		synchronized(state) {
            state.reset();
            state.setReady(false);
			state.setLoaded(false);
            state.setFinished(false);

            state.setCallback(null);
			// The id read after these resets is both returned and handed to AdShowTask. Later
			// setReady, isRetryNeeded and isCurrentAd calls can then match it.
			id = state.getRequestId();
			handler.post(new AdShowTask(this, id));
		}
        return id;
	}

	@Override
	public final void setReady(int id) {
		synchronized(state) {
			// Signals carrying an older request id are ignored, so they cannot mark the current
			// request ready.
			if(state.getRequestId() == id) state.setReady(true);
		}
	}

	@Override
	public void dismissAd() {
		AdCallback callback = null;
		synchronized(state) {
			state.reset();
			state.setReady(false);
			state.setLoaded(false);
            state.setFinished(false);
			// The callback is taken and cleared under the lock. It is then posted outside the
			// lock, so it runs once on the handler's thread.
			callback = state.getCallback();
			state.setCallback(null);
		}

        if(callback != null)
            handler.post(new CallbackRunner(this, callback));
	}

	@Override
	public final boolean isRetryNeeded(int id) {
		boolean retry = true;
		synchronized(state) {
			// A stale id always asks for a retry. For the current request, the answer follows
			// whether loading has finished.
			if(id != state.getRequestId()) return true;
			retry = state.isFinished();
		}
		return retry;
	}

	@Override
	public final ViewGroup getAdView() {
		return state.getAdView();
	}

    @Override
    public final boolean isCurrentAd(int id) {
        return id == state.getRequestId();
    }

    public abstract void onAdReceived(int id);

    /**
     * Example: with a 30 s refresh and an ad loaded 10,000 ms ago, this gives 20,000 ms. It turns
     * negative once the ad is stale. Without a config the refresh time counts as 0.
     */
    @Override
    public final long getTimeUntilRefresh() {
        synchronized (state) {
            try {
                return ((AdConfig) configProvider.get()).getRefreshSeconds()*1000+(state.getLoadedTime()-System.currentTimeMillis());
            } catch (AdException e) {
                return state.getLoadedTime()-System.currentTimeMillis();
            }
        }
    }
}
