package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.smaato.soma.exception.OrmmaConnectorInstantiationFailed;

import unnamed.AdCallback;

/**
 * Stand-in for the ORMMA bridge the ad SDK adds to the Smaato SDK, which no package registry
 * serves. The ad code only hands it to a web view; no advert page ever calls it.
 */
public class PostitialOrmmaBridge {

	public PostitialOrmmaBridge(Handler handler, Context context, AdCallback closeCallback, WebView webView) throws OrmmaConnectorInstantiationFailed {
	}
}
