package com.smaato.soma.internal;

import android.content.Context;

import com.smaato.soma.AdDownloader;
import com.smaato.soma.AdDownloaderInterface;

/**
 * Stand-in for the Smaato SDK's default factory, which no package registry serves: it makes
 * stand-in downloaders, which serve no advert.
 */
public class DefaultFactory {
	private static final DefaultFactory factory = new DefaultFactory();

	public static DefaultFactory getDefaultFactory() {
		return factory;
	}

	public AdDownloaderInterface createAdDownloader(Context context) {
		return new AdDownloader();
	}
}
