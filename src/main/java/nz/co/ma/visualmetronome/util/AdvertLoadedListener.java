/*
 * Advertising calls onAdvertLoaded only for banners that arrive without error before its end().
 */
package nz.co.ma.visualmetronome.util;

// Told when an Advertising banner has arrived.

public interface AdvertLoadedListener {
	public void onAdvertLoaded();
}
