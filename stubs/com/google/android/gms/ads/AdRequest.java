// Stand-in for the ad service's request: the real ad service can't be had here.
package com.google.android.gms.ads;

/** A request for an ad; built by AdRequest.Builder. */
public final class AdRequest {
	AdRequest() {}

	/** Builds an AdRequest. */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
