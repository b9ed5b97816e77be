/*
 * Supplies the library's lock service with its intents: BlankScreen as the lock screen,
 * MainActivity for the notification, and a PendingIntent back to this service marked locked for
 * timeouts. Between onLockStart and onLockStop a Receiver stays registered for screen on and off,
 * and it forwards those events here as start requests.
 */
package dalbefen.AppLock;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;

import dalbefen.AppLockLib.AppLockService;

public class LockService extends AppLockService {

	private Receiver screenReceiver;

	@Override
	public Intent getLockIntent() {
		lockIntent = new Intent(context, BlankScreen.class);
		// The new task flag is needed because the activity is started from outside an activity.
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return  lockIntent;

	}

	@Override
	public void onLockStart() {

		// Screen-on and screen-off broadcasts are only delivered to receivers registered at
		// runtime, so the registration is bound to the lock session.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new Receiver();
		registerReceiver(screenReceiver, filter);
	}
	
	@Override
	public void onLockStop() {
		unregisterReceiver(screenReceiver);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public PendingIntent getTimeoutIntent() {
		Intent intent = new Intent(this, LockService.class);
		intent.putExtra("locked", true);
		return PendingIntent.getService(this, 0, intent, 0);
	}

	@Override
	public Intent getNotificationIntent() {
		return new Intent(this, MainActivity.class);
	}
}
