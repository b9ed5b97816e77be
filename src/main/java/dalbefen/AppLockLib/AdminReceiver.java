/*
 * Mirrors the device admin state into the admin_rights preference, with enabling storing true and
 * disabling storing false. Both are written asynchronously with apply, so the flag follows each
 * change made in system settings.
 */
package dalbefen.AppLockLib;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onDisabled(Context context, Intent intent) {
		SharedPreferences.Editor editor = PreferenceStore.getDefaultPrefs(context).edit();
		editor.putBoolean("admin_rights", false);
		editor.apply();
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		SharedPreferences.Editor editor = PreferenceStore.getDefaultPrefs(context).edit();
		editor.putBoolean("admin_rights", true);
		editor.apply();
	}
}
