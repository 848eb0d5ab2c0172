package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's error codes, which no package registry serves. The stand-in
 * downloader answers every request with NO_AD_AVAILABLE.
 */
public enum ErrorCode {
	NO_ERROR, NO_AD_AVAILABLE
}
