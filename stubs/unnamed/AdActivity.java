package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK's ad module base (package unnamed), whose source is not in the tree. It
 * builds no display engine and shows no advert.
 */
public abstract class AdActivity implements AdManager {
	AdController adController;
	AdViewBase adViewTask;
	final Executor executor = Executors.newSingleThreadExecutor();

	public AdActivity(Context context, Provider adConfig, Class homeScreen, AdCache overlay, Provider overlayConfig) {
	}

	protected abstract AdSource createDisplayEngine(Context cxt, Handler displayThreadHandler, Provider requestProvider, Supplier loaderProvider, AdCallback displayFactories, AdCallback overlayHandlers, AdCallback overlayListeners, Provider settingsProvider);

	public abstract Set createDisplayControllers();

	public abstract Set createDisplayFactories();

	@Override
	public Set getControllers() {
		return createDisplayControllers();
	}

	@Override
	public Set getDisplayFactory() {
		return createDisplayFactories();
	}

	@Override
	public AdController getAdController() {
		return adController;
	}

	/**
	 * The stand-in launches no advert, so it has no launcher.
	 */
	@Override
	public AdLauncher getAdLauncher() {
		return null;
	}

	@Override
	public void setOrientation(int orientation) {
	}

	boolean isBackOverriden() {
		return false;
	}

	void lockPortrait(boolean lockPortrait) {
	}
}
