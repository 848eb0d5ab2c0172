package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad types, which no package registry serves.
 */
public enum AdType {
	IMAGE, RICHMEDIA, VIDEO
}
