package com.smaato.soma.exception;

/**
 * Stand-in for the Smaato SDK's UnableToNotifyBannerLoaded exception, which no package registry
 * serves.
 */
public class UnableToNotifyBannerLoaded extends Exception {
	public UnableToNotifyBannerLoaded(Throwable cause) {
		super(cause);
	}
}
