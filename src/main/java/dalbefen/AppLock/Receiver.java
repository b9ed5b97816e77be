/*
 * Turns system broadcasts into LockService start requests. On boot it copies the boot-start
 * setting into the service checkbox setting and starts the service only when boot start is on.
 * Screen on and screen off each start the service with a matching boolean extra.
 */
package dalbefen.AppLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dalbefen.AppLockLib.PreferenceStore;

public class Receiver extends BroadcastReceiver {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Intent serviceIntent;
	private String action;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// This receiver handles boot completion from the manifest and screen-on and screen-off
		// events registered by LockService.
		action  = intent.getAction();
		serviceIntent = new Intent(context, LockService.class);

		if(action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			prefs =  PreferenceStore.getDefaultPrefs(context);
			editor = prefs.edit();
			
			if(prefs.getBoolean("service_bootstart", false)) {
				editor.putBoolean("service_checkbox", true);
				editor.apply();
				context.startService(serviceIntent);
			} else {
				// With boot start off, the checkbox setting is cleared because no service is
				// started after this boot.
				editor.putBoolean("service_checkbox", false);
				editor.apply();
			}
		} else if(action.equals(Intent.ACTION_SCREEN_ON)) {
			serviceIntent.putExtra("screen_on",true);
			context.startService(serviceIntent);
		} else if(action.equals(Intent.ACTION_SCREEN_OFF)) {
			serviceIntent.putExtra("screen_off",true);
			context.startService(serviceIntent);
		}

	}

}
