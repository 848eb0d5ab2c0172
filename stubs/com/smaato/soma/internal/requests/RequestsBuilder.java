package com.smaato.soma.internal.requests;

/**
 * Stand-in for the Smaato SDK's request builder, which no package registry serves. The stand-in
 * builds no request, so the user agent is not kept.
 */
public class RequestsBuilder {
	private static final RequestsBuilder instance = new RequestsBuilder();

	public static RequestsBuilder getInstance() {
		return instance;
	}

	public void setUserAgent(String userAgent) {
	}
}
