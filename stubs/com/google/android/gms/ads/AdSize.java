// Stand-in for the ad service's banner size: the real ad service can't be had here.
package com.google.android.gms.ads;

/** A banner size in dp; BANNER is the standard 320x50 banner. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
