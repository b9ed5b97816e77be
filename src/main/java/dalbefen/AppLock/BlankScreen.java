/*
 * Chooses the unlock screen from the stored face recognition setting: a positive value opens
 * Verify, and zero or less opens Password.
 */
package dalbefen.AppLock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import dalbefen.AppLockLib.PreferenceStore;

public class BlankScreen extends Activity {

	private Intent intent;
	public void onBackPressed() {
		//Back press is disabled
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceStore.getDefaultPrefs(getBaseContext());
		int type = prefs.getInt("face_recognition", 0);
		if(type > 0 ) {
			intent = new Intent(getBaseContext(), Verify.class);
			startActivity(intent);
		} else {
			intent = new Intent(getBaseContext(), Password.class);
			startActivity(intent);
		}
		// Finished at once, so this screen only routes and does not stay in the back stack.
		finish();
	}
}
