/*
 * Reacts to the banner's load results by updating the owning controller. Success hides the loading
 * label, and failure shows a failure message and sets the failed flag so the next attachAd
 * reloads.
 */
package dalbefen.AppLock;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdEventListener extends AdListener {

	final AdController owner;

	AdEventListener(AdController owner) {
		this.owner = owner;
	}

	@Override
	public void a() {}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		if (owner.loadingText != null) {
			owner.loadingText.setText(R.string.ad_failed);
		}
		owner.loading = false;
		owner.failed = true;
	}

	@Override
	public void b() {}

	@Override
	public void c() {}

	@Override
	public void onAdLoaded() {
		if (owner.loadingText != null) {
			owner.loadingText.setVisibility(View.GONE);
		}
		owner.loading = false;
	}
}
