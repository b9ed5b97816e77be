/*
 * Tab-based home screen that plugs the app list and settings screens into the library's tab
 * activity and shows the shared banner. On create it runs checkStartup if checkEula returns true
 * and initDatabase otherwise, then takes the AdController from the retained instance or makes a
 * new one.
 */
package dalbefen.AppLock;

import android.content.Intent;
import android.os.Bundle;

import dalbefen.AppLockLib.BaseTabActivity;

public class MainActivity extends BaseTabActivity {
	private AdController adHolder = null;
	private boolean retaining = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabactivity);

		if(checkEula()) {
			checkStartup();
		}
		else {
			initDatabase();
		}
		
		adHolder = (AdController) getLastNonConfigurationInstance();
		if (adHolder == null) {
			adHolder = new AdController();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when the controller was retained for the next instance.
		if (!retaining) {
			adHolder.destroy();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		adHolder.detach();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adHolder.attachAd(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		retaining = true;
		return adHolder;
	}

	@Override
	public Intent getAppListIntent() {
		return new Intent(this, AppList.class);
	}
	
	@Override
	public Intent getSettingsIntent() {
		return new Intent(this, Settings.class);
	}

}
