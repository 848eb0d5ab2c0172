package com.tapjoy;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Tapjoy offer-wall SDK, which no package registry serves. It keeps the calls
 * the app makes and reaches no network: the connection is only remembered, and no offer is
 * served.
 */
public class TapjoyConnect {

	private static TapjoyConnect instance;

	private final Context context;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	/**
	 * Remembers the caller as the current connection. The app id and secret key are not used.
	 */
	public static void requestTapjoyConnect(Context context, String appID, String secretKey) {
		// Unlike the Tapjoy SDK, which connects to Tapjoy's servers here, this only stores a new
		// instance.
		instance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/**
	 * Opens the offer wall. No offer is served here, so it only says so.
	 */
	public void showOffers() {
		Toast.makeText(context, "No offers are available", Toast.LENGTH_LONG).show();
	}
}
