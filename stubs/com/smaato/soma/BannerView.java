package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smaato.soma.internal.DefaultFactory;

/**
 * Stand-in for the Smaato SDK's banner view, which no package registry serves: an empty frame that
 * loads through the stand-in downloader, so it never shows an advert.
 */
public class BannerView extends FrameLayout {
	private final AdDownloaderInterface downloader;

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		downloader = DefaultFactory.getDefaultFactory().createAdDownloader(context);
	}

	public void addAdListener(AdListenerInterface listener) {
		downloader.addAdListener(listener);
	}

	public void asyncLoadNewBanner() {
		downloader.asyncLoadNewBanner();
	}
}
