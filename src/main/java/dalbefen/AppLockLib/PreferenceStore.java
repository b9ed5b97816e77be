/*
 * Caches the app's default SharedPreferences in a static field on the first call; later calls
 * return that same object whatever context they pass.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
	private static SharedPreferences instance = null;

	
	public static SharedPreferences getDefaultPrefs(Context context) {
		if (instance == null) {
			instance = PreferenceManager.getDefaultSharedPreferences(context);
		}

		return instance;
	}

}
