/*
 * Stores acceptance in "eula.accepted" so checkEula passes from then on, then continues startup
 * through checkStartup.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements DialogInterface.OnClickListener {
	final BaseTabActivity activity;

	EulaAcceptListener(BaseTabActivity activity) {
		this.activity = activity;
	}
	
        @Override
	public void onClick(DialogInterface dialog, int id) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("eula.accepted", true);
		editor.apply();
		activity.checkStartup();
	}

}
