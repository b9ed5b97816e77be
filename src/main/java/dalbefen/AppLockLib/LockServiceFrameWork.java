/*
 * Base class for a foreground service that decides when the lock screen activity must be shown.
 * onCreate reads the default preferences, builds the notification, optionally disables the system
 * keyguard, loads the locked-app list and starts a ServiceWorker thread that is handed this
 * service. The package-private fields running, relockNeeded, unlockedPackage, lockedApps and
 * lockIntent are state that the service callbacks change. onStartCommand reacts to one boolean
 * extra per intent, sets or cancels the lock-delay alarm, adjusts relockNeeded, then reloads
 * lockedApps. Subclasses supply the intents and the start and stop hooks.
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
import android.preference.PreferenceManager;

import java.util.ArrayList;

import dalbefen.AppLock.R;

public abstract class LockServiceFrameWork extends Service {
  protected Context baseContext;
  ActivityManager activityManager;
  String ownPackage = "";
  String savedPackage;
  ArrayList lockedApps;
  protected Intent lockIntent;
  String unlockedPackage = "";
  private SharedPreferences prefs;
  private Notification notification;
  private Intent notificationIntent;
  private PendingIntent notificationPendingIntent;
  private AppListDatabase databaseHandler;
  private KeyguardManager keyguardManager;
  private KeyguardManager.KeyguardLock keyguardLock;
  private AlarmManager alarmManager; 
  private PendingIntent alarmIntent;
  /**
   * Volatile so that writes made in the service callbacks are visible to other threads, such as
   * the worker started in onCreate.
   */
  volatile boolean running = true;
  volatile boolean relockNeeded = true;
  String pendingPackage;
  /**
   * True while a timed lock-delay alarm is pending; in the non-lockscreen screen_on branch it
   * keeps the current unlock alive.
   */
  private boolean delayActive = false;

  public abstract Intent createNotificationIntent();
  
  public abstract Intent createLockIntent();
  
  public abstract PendingIntent createAlarmIntent();
  
  public abstract void onLockStart();
  
  public abstract void onLockStop();
  
  /**
   * The abstract factories run in a fixed order: createAlarmIntent, then createNotificationIntent,
   * then createLockIntent, then onLockStart. A subclass that needs fields set up by an earlier
   * step must respect that order.
   */
  @Override
  public void onCreate() {
    baseContext = getBaseContext();
    databaseHandler = new AppListDatabase(baseContext);
    activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    alarmIntent = createAlarmIntent();
    prefs =
        PreferenceManager.getDefaultSharedPreferences(baseContext);
    notificationIntent = createNotificationIntent();
    notificationPendingIntent =
        PendingIntent.getActivity(LockServiceFrameWork.this, 0, notificationIntent, 0);

    // A value of "show" gives a normal notification with ticker text. A value of "icon" keeps only
    // an icon. Any other value builds a notification without setting an icon.
    if (prefs.getString("notification_visibility", "show").equals("show")) {
      notification =
          new Notification(R.drawable.stat_sys_secure, "Locking service enabled", 0);
      notification.setLatestEventInfo(baseContext, baseContext.getString(R.string.app_name),
                                      "Locking service enabled", notificationPendingIntent);

    } else if (prefs.getString("notification_visibility", "show").equals("icon")) {
      notification = new Notification();
      notification.when = 0;
      notification.icon = R.drawable.stat_sys_secure;
      notification.setLatestEventInfo(baseContext, baseContext.getString(R.string.app_name),
                                      "Locking service enabled", notificationPendingIntent);
      // Placeholder icon with an extreme timestamp keeps the notification out of sight
      notification.when = -Long.MAX_VALUE;
      notification.icon = R.drawable.place_holder;
    } else {
      notification = new Notification();
      notification.setLatestEventInfo(baseContext, baseContext.getString(R.string.app_name),
                                      "Locking service enabled", notificationPendingIntent);
    }
    
    lockIntent = createLockIntent();
    
    keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    keyguardLock =
        keyguardManager.newKeyguardLock(baseContext.getString(R.string.app_name));

    // When the lockscreen preference is on, the system keyguard is disabled and lockIntent carries
    // "keyguard", so the lock activity stands in for it. An immediate relock is needed only when
    // no lock delay is configured.
    if (prefs.getBoolean("lockscreen", false)) {
      keyguardLock.disableKeyguard();
      lockIntent.putExtra("keyguard", true);
      if (!prefs.getString("lock_delay", "none").equals("none")) relockNeeded = false;
      else relockNeeded = true;
    }
    
    onLockStart();
    
    // The thread is created before lockedApps and unlockedPackage are set but started after them,
    // so the worker begins with both fields filled in.
    Thread workerThread = (new Thread(new ServiceWorker(LockServiceFrameWork.this)));
    lockedApps = databaseHandler.getLockedApps();
    // Starting with the app's own package counts as unlocked, so the app itself is not locked at
    // once.
    unlockedPackage = baseContext.getPackageName();
    ownPackage = baseContext.getPackageName();
    workerThread.start();

    startForeground(1, notification);
  }

  @Override
  public void onDestroy() {
    databaseHandler.close();
    // Clearing running and cancelling the alarm means no delayed relock fires after the service is
    // gone.
    running = false;
    alarmManager.cancel(alarmIntent);
    onLockStop();
    // The keyguard is re-enabled only when this preference caused it to be disabled.
    if (prefs.getBoolean("lockscreen", false)) {
      keyguardLock.reenableKeyguard();
      keyguardManager.exitKeyguardSecurely(new KeyguardExitListener(LockServiceFrameWork.this));
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Behaviour splits on the lockscreen preference, and each intent handles only its first
    // matching extra. A null intent, as after a sticky restart, only reloads the list.
    if (prefs.getBoolean("lockscreen", false)) {
      if (intent != null && intent.getBooleanExtra("screen_on", false)) {
        alarmManager.cancel(alarmIntent);
        delayActive = false;
      } else if (intent != null && intent.getBooleanExtra("screen_off", false)) {
        String lockDelay = prefs.getString("lock_delay", "none");
        // The delay is a number of minutes. For example, "5" sets the alarm to elapsedRealtime
        // plus 5*60*1000 = 300000 ms. "none" and "screen_off" lock at once. Any other non-numeric
        // value makes parseInt throw.
        if (!lockDelay.equals("none") && !lockDelay.equals("screen_off")) {
          // Lock delay is stored in minutes
          int time = Integer.parseInt(lockDelay);
          alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time
              * 60 * 1000, alarmIntent);
          delayActive = true;
        } else {
          relockNeeded = true;
          startActivity(lockIntent);
        }
      } else if (intent != null && intent.getBooleanExtra("unlocked", false)) {
        // After a successful unlock the service marks its own package as unlocked. With a delay
        // configured, no relock is forced yet.
        unlockedPackage = ownPackage;
        if (!prefs.getString("lock_delay", "none").equals("none")) relockNeeded = false;
      } else if (intent != null && intent.getBooleanExtra("delay_changed", false)) {
        if (!prefs.getString("lock_delay", "none").equals("none")) relockNeeded = false;
        else relockNeeded = true;
      } else if (intent != null && intent.getBooleanExtra("lockscreen_changed", false)) {
        alarmManager.cancel(alarmIntent);
        delayActive = false;
        keyguardLock.disableKeyguard();
        lockIntent.putExtra("keyguard", true);
        if (!prefs.getString("lock_delay", "none").equals("none")) relockNeeded = false;
        else relockNeeded = true;
      } else if (intent != null && intent.getBooleanExtra("locked", false)) {
        delayActive = false;
        relockNeeded = true;
        startActivity(lockIntent);
      }
    } else {
      // On screen_on the unlock is dropped and a relock is forced, unless a timed delay alarm is
      // still pending.
      if (intent != null && intent.getBooleanExtra("screen_on", false)) {
        String lockDelay = prefs.getString("lock_delay", "none");
        if (lockDelay.equals("none") || lockDelay.equals("screen_off") || !delayActive) {
          unlockedPackage = "";
          relockNeeded = true;
        }
      } else if (intent != null && intent.getBooleanExtra("delay_changed", false)) {
        // A changed delay resets everything: the alarm is cancelled, the own package counts as
        // unlocked again, and a relock is needed.
        unlockedPackage = baseContext.getPackageName();
        alarmManager.cancel(alarmIntent);
        delayActive = false;
        relockNeeded = true;
      } else if (intent != null && intent.getBooleanExtra("unlocked", false)) {
        unlockedPackage = ownPackage;
        String lockDelay = prefs.getString("lock_delay", "none");
        // With "screen_off" the unlock lasts until the next screen_on. With a number of minutes,
        // an alarm is also set for that many minutes, as in the screen_off case above.
        if (!lockDelay.equals("none")) {
          relockNeeded = false;
          if (!lockDelay.equals("screen_off")) {
            int time = Integer.parseInt(lockDelay);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time
                * 60 * 1000, alarmIntent);
            delayActive = true;
          }
        }
      } else if (intent != null && intent.getBooleanExtra("lockscreen_changed", false)) {
        // Turning the lockscreen option off undoes what onCreate did: the keyguard is restored and
        // the extra is removed from lockIntent.
        keyguardLock.reenableKeyguard();
        lockIntent.removeExtra("keyguard");
        unlockedPackage = baseContext.getPackageName();
        relockNeeded = true;
      } else if (intent != null && intent.getBooleanExtra("locked", false)) {
        relockNeeded = true;
        delayActive = false;
      }
    }
    // The list is reloaded after every command, so a change to the database takes effect on the
    // next intent.
    lockedApps = databaseHandler.getLockedApps();

    // START_STICKY restarts the service with a null intent, which the null checks above allow.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The service cannot be bound; it is driven only through start intents.
    return null;
  }
  

}
