package unnamed;

import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's ad source interface (package unnamed), whose source is not in the tree.
 */
public interface AdSource {
	public boolean isAdReady();

	public int showAd();

	public void setReady(int id);

	public void dismissAd();

	public boolean isRetryNeeded(int id);

	public ViewGroup getAdView();

	public boolean isCurrentAd(int id);

	public long getTimeUntilRefresh();
}
