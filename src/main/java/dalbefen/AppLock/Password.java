/*
 * Password unlock screen built on the library's verify activity, and its result intent targets
 * LockService. It carries the shared banner across recreation: attach on resume, detach on pause,
 * and destroy only when not retained.
 */
package dalbefen.AppLock;

import android.content.Intent;
import android.os.Bundle;

import dalbefen.AppLockLib.VerifyPasswordActivity;

public class Password extends VerifyPasswordActivity {
	private AdController adHolder = null;
	/**
	 * Starts false and is set only in onRetainNonConfigurationInstance.
	 */
	private boolean retaining;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adHolder = (AdController) getLastNonConfigurationInstance();
		if (adHolder == null) {
			adHolder = new AdController();
		}

	}

	@Override
	protected void onDestroy() {
		if (!retaining) {
			adHolder.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adHolder.detach();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adHolder.attachAd(this);
		super.onResume();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		retaining = true;
		return adHolder;
	}
	
	@Override
	protected Intent createResultIntent() {
		return new Intent(getBaseContext(), LockService.class);
	}
}
