/*
 * Password-choosing screen that adds the shared banner ad to the library's password activity. The
 * AdController is reused across configuration changes through the retained instance. It is
 * attached on resume, detached on pause, and destroyed only when the activity ends without handing
 * it on.
 */
package dalbefen.AppLock;

import android.os.Bundle;

import dalbefen.AppLockLib.LockPasswordActivity;

public class ChooseLockPassword extends LockPasswordActivity {
	private AdController adHolder = null;
	private boolean retaining = false;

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
}
