// Stand-in for the ad service's listener: the real ad service can't be had here.
package com.google.android.gms.ads;

/** Callbacks of an AdView; AdView.loadAd calls onAdLoaded() once the placeholder is shown. */
public abstract class AdListener {
	public void a() {}

	public void b() {}

	public void c() {}

	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}
}
