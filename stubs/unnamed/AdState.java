package unnamed;

import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's request state (package unnamed), whose source is not in the tree: the
 * flags of the current request, which reset() replaces with a new request id.
 */
public class AdState {
	private int requestId;
	private boolean loaded;
	private boolean finished;
	private AdCallback callback;
	private long loadedTime;

	public void reset() {
		requestId++;
	}

	public int getRequestId() {
		return requestId;
	}

	/**
	 * Nothing reads the ready flag or the ad id here, so they are not kept.
	 */
	public void setReady(boolean ready) {
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean hasAd() {
		return loaded;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * A request is busy until it has finished, with or without an ad.
	 */
	public boolean isBusy() {
		return !finished;
	}

	public void setCallback(AdCallback callback) {
		this.callback = callback;
	}

	public AdCallback getCallback() {
		return callback;
	}

	public void setLoadedTime(long loadedTime) {
		this.loadedTime = loadedTime;
	}

	public long getLoadedTime() {
		return loadedTime;
	}

	public void setAdId(int adId) {
	}

	/**
	 * No ad is ever loaded, so there is no ad view.
	 */
	public ViewGroup getAdView() {
		return null;
	}

	/**
	 * The stand-in loader has nothing to load and returns at once, so it is never found running.
	 */
	public boolean isLoaderRunning() {
		return false;
	}
}
