/*
 * Handles the result of one ad-type attempt within an AbstractAdSet request. A loaded result is
 * recorded in the owner's shared state. A failure clears the container and asks the owner for the
 * next pending type.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.List;

final class AdLoadedCallback implements AdCallback {
	private AbstractAdSet owner;
	private int requestId;
	private AdType adType;
	private ViewGroup container;
	private String adName;
	private List pending;

	AdLoadedCallback(
            AbstractAdSet owner, 
            int requestId, 
            AdType adType,
            ViewGroup container, 
            String adName, 
            List pending
            ) {
		this.owner = owner;
		this.requestId = requestId;
		this.adType = adType;
		this.container = container;
		this.adName = adName;
		this.pending = pending;
	}

	private Void onLoaded(AdResult result) {
		boolean loadNext = false;
		synchronized(owner.state) {
			// Results for a superseded or already finished request are dropped.
			if(requestId != owner.state.getRequestId() || owner.state.isFinished())
				return null;

			if(result.loaded) {
				Integer id = (Integer) owner.adIds.get(adType);
				// A type missing from adIds records -1, the same id loadNext sets when nothing
				// loads.
				if(id == null) id = -1; 
				owner.state.setLoaded(true);
				owner.state.setFinished(true);
				owner.state.setAdId(id);
				owner.state.setCallback(result.callback);
				// Only timed results set the loaded time that the refresh checks use.
				if(result.timed) {
					owner.state.setLoadedTime(System.currentTimeMillis());
				}
			}

			loadNext = !result.loaded;
		}

		// This runs after the lock is released, and the container is emptied before the next type
		// loads into it.
		if(loadNext) {
			container.removeAllViews();
			owner.loadNext(adName, pending, container, requestId);
		}
		return null;
	}

	@Override
	public final Object call(Object result) {
		return onLoaded((AdResult) result);
	}
}
