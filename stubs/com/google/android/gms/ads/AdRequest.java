// Stand-in for the ad service's request: the real ad service can't be had here.
package com.google.android.gms.ads;

/** A request for an ad; built by d_2.a(). */
public final class AdRequest {
	AdRequest() {}
}
