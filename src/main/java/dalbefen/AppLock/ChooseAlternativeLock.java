/*
 * Preference screen for picking an alternative unlock method, where the password entry opens
 * ChooseLockPassword for an alphabetic password. When that screen returns RESULT_OK, this one
 * closes too. An AdController is carried across configuration changes through the retained
 * instance, so the banner survives rotation and is destroyed only when the activity ends for good.
 */
package dalbefen.AppLock;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import dalbefen.AppLockLib.BasePreferenceActivity;

public class ChooseAlternativeLock extends BasePreferenceActivity {

	private AdController adHolder = null;
	private boolean retaining = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancel, keeps this screen open for another choice.
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adHolder = (AdController) getLastNonConfigurationInstance();
		if (adHolder == null) {
			adHolder = new AdController();
		}

		Preference pref = getPreferenceScreen().findPreference("password");
		pref.setOnPreferenceClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// retaining is set only after the controller was handed to the next instance, which then
		// owns it and must not find it destroyed.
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
	public boolean onPreferenceClick(Preference preference) {
		Intent intent;
		String key = preference.getKey();
		if (key.equals("password"))	{

			intent = new Intent(ChooseAlternativeLock.this, ChooseLockPassword.class);
			intent.putExtra("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC);
			startActivityForResult(intent, 1);

		}
		return true;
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
