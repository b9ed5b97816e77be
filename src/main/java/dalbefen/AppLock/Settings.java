/*
 * Settings screen that points the library at ChooseAlternativeLock for lock setup and at
 * LockService for the service, and setServiceEnabled does nothing here.
 */
package dalbefen.AppLock;

import android.content.Intent;

import dalbefen.AppLockLib.SettingsActivity;

public class Settings extends SettingsActivity {

	@Override
	protected void setServiceEnabled(boolean enabled) {
	}

	@Override
	protected Intent getLockSetupIntent() {
		return new Intent(this, ChooseAlternativeLock.class);
	}
	
	@Override
	public Intent getServiceIntent() {
		return new Intent(this, LockService.class);
	}

}
