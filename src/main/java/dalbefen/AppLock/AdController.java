/*
 * Keeps one banner ad view that activities reuse across recreation. Activities call attachAd when
 * resuming and detach when pausing, and destroy releases the view. The loading and failed flags
 * are shared with the ad listener and decide on reattach whether to reload the ad or hide the
 * loading label.
 */
package dalbefen.AppLock;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdController {

	public AdView adView;
	public boolean loading = false;
	public boolean failed = false;
	public AdRequest adRequest;
	public TextView loadingText;
	public ViewGroup adContainer;

	public AdView attachAd(Activity activity) {

		adContainer = (FrameLayout) activity.findViewById(R.id.AdLayout);
		loadingText = (TextView) activity.findViewById(R.id.loadingAd);

		if (adView == null) {
			// Create the google adView
			adView = new AdView(activity);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdSize(AdSize.BANNER);
			adView.setAdListener(new AdEventListener(this));

			// Create the request
			adRequest = new AdRequest.Builder().build();

			// Load the adView
			adView.loadAd(adRequest);
			loading = true;

		} else {

			// A previous load failed, so the same request is sent again on this attach.
			if (failed) {
				failed = false;
				loading = true;
				// Load the adView
				adView.loadAd(adRequest);
			} else {
				// The ad has already finished loading and the listener will not fire again for it,
				// so the new layout's loading label is hidden here.
				if (!loading) {
					if (loadingText != null) {
						loadingText.setVisibility(View.GONE);
					}
				}
			}

		}

		adContainer.addView(adView);

		return adView;
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	public void detach() {
		if (adContainer != null && adView != null) {
			adContainer.removeView(adView);
		}

	}

}
