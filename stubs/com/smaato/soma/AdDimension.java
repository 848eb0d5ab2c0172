package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad dimensions, which no package registry serves.
 */
public enum AdDimension {
	INTERSTITIAL
}
