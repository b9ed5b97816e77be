/*
 * Tests LockService against a faked foreground task. setUp installs a single running task and
 * lists com.example.locked in BlackListDatabase, and inFront rewrites that task's top activity.
 * The service's monitor thread runs in real time, so lockOpens polls the wall clock for a started
 * BlankScreen. deliverStartedService hands the service the start intents that broadcasts and
 * alarms produce. After each test the service is destroyed, and a short sleep lets the thread
 * notice.
 */
package dalbefen.AppLock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import dalbefen.AppLockLib.BlackListDatabase;
import dalbefen.AppLockLib.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	private Application app;
	private ServiceController<LockService> controller;

	@Before
	public void setUp() {
		// Drops the cached PreferenceStore instance so preferences set in one test do not leak
		// into the next.
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		// front is a field initializer, so it already exists when setUp runs even though it is
		// declared below; the list keeps this one object for the whole test.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
		BlackListDatabase database = new BlackListDatabase(app);
		// Only this package is listed; other packages, such as com.example.free, must pass
		// through.
		database.insertPackage("com.example.locked");
		database.close();
	}

	@After
	public void stopService() throws InterruptedException {
		if (controller != null) {
			controller.destroy();
			// The monitor thread leaves its loop on its next pass.
			Thread.sleep(200);
		}
	}

	/**
	 * The one task in front; its top activity changes in place, since replacing the task list
	 * would let the monitor thread find it empty for a moment.
	 */
	private final ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();

	private void inFront(String packageName, String className) {
		front.topActivity = new ComponentName(packageName, className);
	}

	private LockService startService() {
		// Only create() runs; as aListedAppInFrontIsLocked shows, that alone starts the
		// monitoring, with no start command delivered.
		controller = Robolectric.buildService(LockService.class).create();
		return controller.get();
	}

	/** Hands the service the start that its sender made, as the system would. */
	private void deliverStartedService() {
		// Idling lets the broadcast receiver or alarm run and call startService; the recorded
		// intent must target LockService and is then delivered with flags 0 and start id 1.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(LockService.class.getName(), start.getComponent().getClassName());
		controller.withIntent(start).startCommand(0, 1);
	}

	/**
	 * Waits, in real time, for the monitor thread to open the lock; the lock then comes to the front,
	 * as it would on a phone, and its starts are taken. The monitor's sleeps only move Robolectric's
	 * clock on, so it starts the lock again and again until then: the list is read, not changed,
	 * while it does.
	 */
	private boolean lockOpens() throws InterruptedException {
		// Up to one second of real time, checked every 10 ms; peek leaves the start recorded so
		// the draining loop below also removes it.
		long end = System.currentTimeMillis() + 1000;
		Intent started = null;
		while (started == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			started = shadowOf(app).peekNextStartedActivity();
		}
		if (started == null) {
			return false;
		}
		// Any lock must be BlankScreen; it is then put in front so the monitor sees it and stops
		// relaunching.
		assertEquals(BlankScreen.class.getName(), started.getComponent().getClassName());
		inFront(app.getPackageName(), BlankScreen.class.getName());
		Thread.sleep(50);
		// Empty body on purpose: draining every queued start, taken after the 50 ms pause, leaves
		// the next lockOpens to see only new ones.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		return true;
	}

	@Test
	public void aListedAppInFrontIsLocked() throws InterruptedException {
		inFront("com.example.locked", "com.example.locked.Main");
		startService();
		assertTrue(lockOpens());
	}

	@Test
	public void unlockedLetsThePackageThroughUntilTheScreenComesOn() throws InterruptedException {
		inFront("com.example.locked", "com.example.locked.Main");
		startService();
		assertTrue(lockOpens());
		inFront(app.getPackageName(), Password.class.getName());
		// With Password in front, the "unlocked" start command tells the service the package was
		// unlocked.
		controller.withIntent(new Intent(app, LockService.class).putExtra("unlocked", true)).startCommand(0, 1);

		inFront("com.example.locked", "com.example.locked.Main");
		// The same package back in front does not relock within the one-second window.
		assertFalse(lockOpens());

		// Screen-on makes the receiver start the service, whose start ends the exemption, so the
		// package locks again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		deliverStartedService();
		assertTrue(lockOpens());
	}

	@Test
	public void aPackageNotInTheListIsNeverLocked() throws InterruptedException {
		inFront("com.example.free", "com.example.free.Main");
		startService();
		assertFalse(lockOpens());
	}

	@Test
	public void inLockscreenModeScreenOffArmsTheTimeoutAndItsAlarmLocks() throws InterruptedException {
		// Lockscreen mode with a timeout of "5" arms a delayed lock at screen-off instead of
		// locking at once.
		PreferenceStore.getDefaultPrefs(app).edit().putString("lock_mode", "lockscreen").putString("timeout", "5").apply();
		inFront("com.example.free", "com.example.free.Main");
		startService();
		long screenOff = SystemClock.elapsedRealtime();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		deliverStartedService();
		long armed = SystemClock.elapsedRealtime();
		assertFalse(lockOpens());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		// The trigger must fall five seconds after screen-off, allowing for the clock moving
		// during delivery: screen-off at 1000 and armed at 1000 requires exactly 6000.
		assertTrue(alarm.triggerAtTime >= screenOff + 5000 && alarm.triggerAtTime <= armed + 5000);
		// Firing the alarm runs its pending intent, which must start the service again and lock.
		alarms.fireAlarm(alarm);
		deliverStartedService();
		assertTrue(lockOpens());
	}

	@Test
	public void inLockscreenModeWithNoTimeoutScreenOffLocksAtOnce() throws InterruptedException {
		PreferenceStore.getDefaultPrefs(app).edit().putString("lock_mode", "lockscreen").putString("timeout", "none").apply();
		inFront("com.example.free", "com.example.free.Main");
		startService();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		deliverStartedService();
		assertTrue(lockOpens());
		// With "none" the lock comes straight after screen-off and no alarm is left scheduled.
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenBootStartIsSet() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		// The default of true means this passes only if boot handling stored false explicitly.
		assertFalse(PreferenceStore.getDefaultPrefs(app).getBoolean("service_checkbox", true));

		PreferenceStore.getDefaultPrefs(app).edit().putBoolean("service_bootstart", true).apply();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// With service_bootstart set, boot both starts the service and stores service_checkbox as
		// true.
		assertTrue(PreferenceStore.getDefaultPrefs(app).getBoolean("service_checkbox", false));
	}

	@Test
	public void theNotificationShowsLockingEnabled() throws InterruptedException {
		inFront("com.example.free", "com.example.free.Main");
		Notification notification = shadowOf(startService()).getLastForegroundNotification();
		// The foreground notification's text and its ticker both read "Locking is enabled".
		assertEquals("Locking is enabled", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Locking is enabled", notification.tickerText.toString());
	}
}
