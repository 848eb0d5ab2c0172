/*
 * Tries ad types one after another for a request. prepareAds turns numeric ids into AdTypes and
 * remembers each type's id. loadNext takes the head of the remaining list and hands it to the
 * subclass's loadItem with an AdLoadedCallback, which calls loadNext again on failure. An empty
 * list ends the request with no ad.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAdSet extends AbstractAdHolder {
	static final Logger log = new Logger();
	/**
	 * Maps each AdType back to its numeric id. A null type is stored too, and a repeated type
	 * keeps the last id.
	 */
	final Map adIds = new HashMap();

	public AbstractAdSet(Context context, Provider settingsProvider,
			Provider loaderProvider) {
		super(context, settingsProvider, loaderProvider);
	}

	protected final List prepareAds(List ids) {
		List types = new ArrayList();
		for(int id : (List<Integer>) ids) {
			AdType type = toAdType(id);
			adIds.put(type, id);
			if(type != null) types.add(type);
		}
		// List.remove(Object) drops only the first VIDEO entry.
		if(AdLoader.isVideoDisabled()) types.remove(AdType.VIDEO);

		return types;
	}

	protected final void loadNext(String auth, List js, ViewGroup existingView, int id) {
		if(!state.isLoaderRunning()) executor.execute(loader);
		if(js.size() == 0) {
			synchronized(state) {
                // Results for a superseded request leave the state untouched.
                if(id != state.getRequestId())
                    return;

				state.setLoaded(false);
                state.setFinished(true);
                state.setAdId(-1);
			}
		} else {
			// The caller's list is mutated; the same shortened list goes to the callback as the
			// types still to try.
			AdType type = (AdType) js.remove(0);
			loadItem(type, auth, existingView,
                    new AdLoadedCallback(this, id, type, 
                                existingView, auth, js)
                    );
		}
	}

	protected abstract void loadItem(AdType type, String auth, ViewGroup existingView, AdCallback adloadedCallback);

	protected abstract AdType toAdType(int type);
}
