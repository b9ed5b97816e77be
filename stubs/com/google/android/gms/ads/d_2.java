// Stand-in for the ad service's request builder: the real ad service can't be had here.
package com.google.android.gms.ads;

/** Builds an AdRequest. */
public final class d_2 {
	public AdRequest a() {
		return new AdRequest();
	}
}
