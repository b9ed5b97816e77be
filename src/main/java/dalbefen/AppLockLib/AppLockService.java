/*
 * Runs a foreground service that watches which app is in front and starts the lock activity when
 * it should. In app-lock mode a TaskMonitor thread polls the top task and locks blacklisted
 * packages. In lockscreen mode the service disables the system keyguard and shows its own lock
 * activity when the screen goes off. onStartCommand reacts to boolean intent extras and updates
 * the volatile locked flag and the unlockedPackage string, which the monitor thread reads.
 * onDestroy stops that thread through running and, in lockscreen mode, re-enables the keyguard.
 */
package dalbefen.AppLockLib;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Subclasses supply the timeout alarm, lock and notification intents, plus hooks that run at start
 * and at stop; the intent getters are called from onCreate.
 */
public abstract class AppLockService extends Service {
	protected Context context;
	protected SharedPreferences prefs;
	private Intent notificationIntent;
	private Notification notification;
	private PendingIntent notificationPendingIntent;
	protected Intent lockIntent;
	/**
	 * Blacklisted package names, loaded in onCreate and reloaded on a dbChanged intent; the
	 * monitor thread checks the top package against it.
	 */
	ArrayList lockedApps;
	private BlackListDatabase blackListDatabase;
	ActivityManager activityManager;
	String topPackageName;
	String topClassName;
	private KeyguardManager keyguardManager;
	KeyguardManager.KeyguardLock keyguardLock;
	private AlarmManager alarmManager;
	private PendingIntent timeoutIntent;
	TelephonyManager telephonyManager;

	/**
	 * Package the monitor lets through without locking. An empty string means no package passes,
	 * so the next blacklisted package in front is locked.
	 */
	String unlockedPackage = ""; 
	/**
	 * Blacklisted package whose lock activity was last started; an unlocked intent copies it into
	 * unlockedPackage.
	 */
	String guardedPackage = "";

	/**
	 * Shared with the monitor thread, hence volatile: running ends its loop and locked decides
	 * whether it acts.
	 */
	volatile boolean  running = true;
	volatile boolean  locked = true;
	/**
	 * Once set in lockscreen mode, each later screen-off locks at once and ignores the timeout,
	 * until an unlocked intent clears it.
	 */
	private volatile boolean lockedNow = false;
	private boolean timerArmed = false;

	public abstract PendingIntent getTimeoutIntent();
	public abstract Intent getLockIntent();
	public abstract Intent getNotificationIntent();
	public abstract void onLockStart();
	public abstract void onLockStop();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Fields used by the monitor thread must be set before it starts below.
		context = getBaseContext();
		blackListDatabase = new BlackListDatabase(context);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		timeoutIntent = getTimeoutIntent();
		prefs = PreferenceStore.getDefaultPrefs(context);
		notificationIntent = getNotificationIntent();
		notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		String text = context.getResources().getString(StringResourceIds.locking_enabled);
		// "show" gives the secure icon with ticker text. "icon" builds the content with the secure
		// icon, then swaps in a placeholder icon. Any other value gives a notification with no
		// icon.
		if (prefs.getString("notification_visibility", "show").equals("show")){
			notification = new Notification(DrawableIds.stat_sys_secure, text, 0);
			notification.setLatestEventInfo(context, context.getString(StringResourceIds.app_name), text, notificationPendingIntent);
		} else if (prefs.getString("notification_visibility", "show").equals("icon")) {
			notification = new Notification();
			notification.when = 0; 
			notification.icon = DrawableIds.stat_sys_secure;
			notification.setLatestEventInfo(context, context.getString(StringResourceIds.app_name), text, notificationPendingIntent);
			notification.when = -9223372036854775807L; 
			notification.icon = DrawableIds.place_holder; 
		} else {
			notification = new Notification();
			notification.setLatestEventInfo(context, context.getString(StringResourceIds.app_name), text, notificationPendingIntent);
		}

		lockIntent = this.getLockIntent();
		lockIntent.putExtra("service_launch", true);

		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(context.getString(StringResourceIds.app_name));

		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);       
		// If the SIM still needs a PIN or PUK, the keyguard stays on and ServiceStateListener
		// disables it later. locked starts false, so the monitor stays idle until a screen-off
		// locks.
		if (prefs.getString("lock_mode", "applock").equals("lockscreen")) {
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_PIN_REQUIRED ||
					telephonyManager.getSimState() == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
				telephonyManager.listen(new ServiceStateListener(this), PhoneStateListener.LISTEN_SERVICE_STATE);
			} else {
				keyguardLock.disableKeyguard();
			}
			lockIntent.putExtra("keyguard", true);
			locked = false;
		}

		onLockStart();

		// The thread is built first but started only after lockedApps and unlockedPackage are set,
		// because its first poll reads both.
		Thread t = new Thread(new TaskMonitor(this));
		lockedApps = blackListDatabase.getPackages();
		unlockedPackage = context.getPackageName();
		guardedPackage = context.getPackageName();
		t.start();
		startForeground(1, notification);
	}

	@Override
	public void onDestroy() {
		blackListDatabase.close();
		// The monitor checks running once per 50 ms poll, so it exits within about one cycle.
		running = false;
		alarmManager.cancel(timeoutIntent);
		onLockStop();
		if (prefs.getString("lock_mode", "applock").equals("lockscreen")) {
			keyguardLock.reenableKeyguard();
			keyguardManager.exitKeyguardSecurely(new KeyguardExitListener(this));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int timeout;        
		// The intent is null when the system restarts this sticky service, so every branch checks
		// it. Within each mode only the first matching extra is handled.
		if (prefs.getString("lock_mode", "applock").equals("lockscreen")) {
			if (intent != null && intent.getBooleanExtra("screen_on", false)) {
				alarmManager.cancel(timeoutIntent);
				timerArmed = false;
			} else if (intent != null && intent.getBooleanExtra("screen_off", false)) {
				String timeoutString = prefs.getString("timeout", "5");
				// Screen-off during a ringing or active call neither locks nor arms the timer.
				if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					// With "none", or after an earlier lock, the lock is immediate. Otherwise the
					// value is seconds: "5" sets the alarm 5000 ms after the current elapsed
					// realtime.
					if (timeoutString.equals("none") || lockedNow == true) {
						locked = true;
						lockedNow = true;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("locked", true);
						editor.apply();				
						unlockedPackage = "";
						startActivity(lockIntent);
					} else { // set alarm when screen goes off 
						timeout = Integer.parseInt(timeoutString); 
						alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout*1000 , timeoutIntent);
						timerArmed = true;			
					}
				}
			} else if (intent != null  && intent.getBooleanExtra("unlocked", false)) {
				// The package whose lock was just passed becomes the one the monitor lets through.
				unlockedPackage = guardedPackage;
				lockedNow = false;
				locked = false;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("locked", false);
				editor.apply();				
			} else if (intent != null  && intent.getBooleanExtra("lockscreen_changed", false)) {
				alarmManager.cancel(timeoutIntent);
				timerArmed = false;
				keyguardLock.disableKeyguard();
				lockIntent.putExtra("keyguard", true);
				locked = false;
			} else if (intent != null  && intent.getBooleanExtra("locked", false)) {
				unlockedPackage = "";
				timerArmed = false;
				locked = true;
				lockedNow = true;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("locked", true);
				editor.apply();
				startActivity(lockIntent);
			}
		} else { // Mode is app lock
			if (intent != null && intent.getBooleanExtra("screen_on", false)) {
				String timeoutString = prefs.getString("lock_delay", "none");
				// With no delay, a screen-off delay or no alarm pending, screen-on clears the pass
				// and relocks. While a minute alarm is armed, the unlocked app stays open.
				if (timeoutString.equals("none") || timeoutString.equals("screen_off") || timerArmed == false) {             
					unlockedPackage = "";           
					locked = true;
				}
			} else if  (intent != null  && intent.getBooleanExtra("delay_changed", false)) {
				// The pass goes back to this app and any pending delay alarm is dropped.
				unlockedPackage = context.getPackageName();
				alarmManager.cancel(timeoutIntent);
				timerArmed = false;
				locked = true;
			} else if (intent != null  && intent.getBooleanExtra("unlocked", false)) {
				unlockedPackage = guardedPackage;
				String timeoutString = prefs.getString("lock_delay", "none");
				// lock_delay is in minutes: "2" gives 60*1000*2 = 120000 ms. With "none", locked
				// stays true, so the pass lasts only while that package is on top. "screen_off"
				// sets no alarm, and the next screen-on relocks.
				if (!timeoutString.equals("none")) {
					locked = false;
					if (!timeoutString.equals("screen_off")){ // set alarm for the lock delay in minutes
						timeout = 60*1000*Integer.parseInt(timeoutString); 
						alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout , timeoutIntent);
						timerArmed = true;
					}
				} 
			} else if (intent != null  && intent.getBooleanExtra("lockscreen_changed", false)) {
				keyguardLock.reenableKeyguard();
				lockIntent.removeExtra("keyguard");
				unlockedPackage = context.getPackageName();
				locked = true;
			} else if (intent != null  && intent.getBooleanExtra("locked", false)) {
				locked = true;
				timerArmed = false;         
			}
		}

		// Checked in both modes, whatever other extra came with the intent.
		if (intent != null  && intent.getBooleanExtra("dbChanged", false)) { // database changed refresh available packages
			lockedApps = blackListDatabase.getPackages();
		}

		if (intent != null && intent.getStringExtra("goToAppLock") != null) {
			// This app is let through first, so the monitor does not lock the activity started
			// here.
			unlockedPackage = context.getPackageName();
			String url = intent.getStringExtra("goToAppLock");
			if (url.contains("TRAINING_MODE")) {
				Intent add = new Intent();
				add.setAction(url);
				add.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(add);
			} else { //  url opened by in app browser
				Intent browserIntent = new Intent(this, WebActivity.class);
				browserIntent.putExtra("url", url);
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(browserIntent);         
			}
		}
		// On restart the system may pass a null intent, which the null checks above allow for.
		return START_STICKY;
	}
}
