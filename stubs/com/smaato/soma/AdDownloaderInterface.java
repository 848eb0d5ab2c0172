package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad downloader, which no package registry serves.
 */
public interface AdDownloaderInterface {
	public AdSettings getAdSettings();

	public void setUserSettings(UserSettings settings);

	public void setLocationUpdateEnabled(boolean enabled);

	public void addAdListener(AdListenerInterface listener);

	public void asyncLoadNewBanner();

	public void asyncLoadBeacons();
}
