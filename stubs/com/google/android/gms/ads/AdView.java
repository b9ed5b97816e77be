// Stand-in for the ad service's banner view: the real ad service can't be had here. It shows a
// plain placeholder banner and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** A placeholder banner: loadAd shows it and tells the listener, on the UI thread, that it loaded. */
public class AdView extends TextView {
	private AdListener listener;
	private AdSize size = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(40, 60, 90));
		setTextColor(Color.WHITE);
	}

	/**
	 * The ID is ignored in this stub; the real AdView requires it before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdSize(AdSize adSize) {
		size = adSize;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
		setText("Ad placeholder");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	/** Releases the view: no callback reaches its listener any more. */
	public void destroy() {
		listener = null;
	}
}
