package com.WelreNex.postitial;

import android.content.Context;

import com.WelreNex.postitial.configuration.Configuration;

/**
 * Stand-in for the Postitial exit advert SDK, whose source is not in the tree. It reaches no
 * network and serves no advert: initialize only makes the one instance, whose configuration holds
 * no ad controllers, handlers or listeners.
 */
public class Postitial {

	private static Postitial instance;

	private final Configuration configuration = new Configuration();

	public static synchronized Postitial initialize(Context context) {
		if (instance == null) instance = new Postitial();
		return instance;
	}

	public Configuration getConfiguration() {
		return configuration;
	}
}
