package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's received banner, which no package registry serves.
 */
public interface ReceivedBannerInterface {
	public ErrorCode getErrorCode();

	public AdType getAdType();
}
