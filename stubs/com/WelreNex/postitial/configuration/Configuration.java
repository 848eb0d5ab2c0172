package com.WelreNex.postitial.configuration;

import java.util.HashSet;
import java.util.Set;

import unnamed.AdCache;

/**
 * Stand-in for the Postitial SDK's configuration, whose source is not in the tree. No advert is
 * served, so its sets are empty.
 */
public class Configuration {
	private final Set viewingControllers = new HashSet();
	private final Set viewingHandlerFactories = new HashSet();
	private final Set overlayListeners = new HashSet();
	private final Set overlayHandlerFactories = new HashSet();
	private final AdCache overlayCloser = new AdCache();

	public Set getViewingControllers() {
		return viewingControllers;
	}

	public Set getViewingHandlerFactories() {
		return viewingHandlerFactories;
	}

	public AdCache getOverlayCloser() {
		return overlayCloser;
	}

	public Set getOverlayListeners() {
		return overlayListeners;
	}

	public Set getOverlayHandlerFactories() {
		return overlayHandlerFactories;
	}
}
