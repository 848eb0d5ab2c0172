package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad SDK's default display components (package unnamed), whose source is not in
 * the tree. It has no controllers or factories, and every load answers with no ad.
 */
public class DefaultDisplayComponents implements DisplayComponents {
	private final Set displayControllers = new HashSet();
	private final Set displayFactories = new HashSet();
	private final Set adViewingControllers = new HashSet();
	private final Set adViewingDisplayFactories = new HashSet();

	public DefaultDisplayComponents(Context context, AdCallback displayFactories, AdCallback overlayHandlers, AdCallback overlayListeners, Handler handler) {
	}

	@Override
	public void load(AdType type, String code, ViewGroup existingView, AdCallback callback) {
		callback.call(new AdResult(false, false, null));
	}

	@Override
	public Set getDisplayControllers() {
		return displayControllers;
	}

	@Override
	public Set getDisplayFactories() {
		return displayFactories;
	}

	@Override
	public Set getAdViewingControllers() {
		return adViewingControllers;
	}

	@Override
	public Set getAdViewingDisplayFactories() {
		return adViewingDisplayFactories;
	}
}
