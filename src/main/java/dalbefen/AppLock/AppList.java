/*
 * Gives the library's app list screen an intent that targets LockService.
 */
package dalbefen.AppLock;

import android.content.Intent;

import dalbefen.AppLockLib.AppListActivity;

public class AppList extends AppListActivity {

	@Override
	public Intent createServiceIntent() {
		return new Intent(AppList.this, LockService.class);
	}

}
