package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad request settings, which no package registry serves. The
 * stand-in sends no request, so nothing is kept.
 */
public class AdSettings {
	public void setAdType(AdType type) {
	}

	public void setAdDimension(AdDimension dimension) {
	}

	public void setBannerWidth(int width) {
	}

	public void setBannerHeight(int height) {
	}

	public void setAdspaceId(int adspaceId) {
	}

	public void setPublisherId(int publisherId) {
	}

	public void setDimensionStrict(boolean strict) {
	}
}
