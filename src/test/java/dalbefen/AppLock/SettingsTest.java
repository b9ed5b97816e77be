/*
 * Robolectric tests drive the Settings preference screen through its list view, then check what
 * that leaves behind: stored preferences, started services and activities, and each entry's
 * enabled state and summary. setUp clears static state in PreferenceStore and ResolutionStore so
 * each test begins with fresh preferences and no stored resolutions. open() keeps the
 * ActivityController in a field so that pick() can pause Settings while the CustomListPreference
 * activity it started is used, then resume it, as happens when a user returns from the list. Tests
 * that need the service entries save a backup password first.
 */
package dalbefen.AppLock;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dalbefen.AppLockLib.AdminReceiver;
import dalbefen.AppLockLib.BypassChecker;
import dalbefen.AppLockLib.CustomListPreference;
import dalbefen.AppLockLib.PreferenceStore;
import dalbefen.AppLockLib.ResolutionStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Both fields are static, so without this reset a value set by an earlier test in the same
		// JVM would carry into this one.
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		ReflectionHelpers.setStaticField(ResolutionStore.class, "resolutionsFile", null);
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceStore.getDefaultPrefs(app);
	}

	/**
	 * Registers camera id 0 as front-facing with ShadowCamera; it is package-private and static
	 * because TrainingTest and VerifyTest call it too.
	 */
	static void addFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
	}

	private void savePassword() {
		// Writes the password through BypassChecker into the same preferences the screen reads;
		// VerifyTest types this same "abcd1".
		new BypassChecker(app, prefs).savePassword("abcd1", 262144);
	}

	private ActivityController<Settings> controller;

	/**
	 * setup() runs create, start, resume and visible; idling the main looper afterwards runs work
	 * the screen posted, such as toasts or dialogs, before a test asserts on it.
	 */
	private Settings open() {
		controller = Robolectric.buildActivity(Settings.class).setup();
		Settings settings = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	private Preference preference(Settings settings, String key) {
		return settings.getPreferenceScreen().findPreference(key);
	}

	/** Taps the entry with this key in the screen's list. */
	static void click(ListView list, String key) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	/** Follows the entry to CustomListPreference, in front of the paused settings, and picks the value there. */
	private CustomListPreference pick(Settings settings, String key, String value) {
		click(settings.getListView(), key);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		controller.pause();
		CustomListPreference list = Robolectric.buildActivity(CustomListPreference.class, intent).setup().get();
		// Read by reflection because entries are matched by their stored value, not their visible
		// label.
		CharSequence[] values = ReflectionHelpers.getField(list, "entryValues");
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(value)) {
				list.getListView().performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		controller.resume();
		return list;
	}

	@Test
	public void tickingTheServiceStartsLockService() {
		savePassword();
		Settings settings = open();
		assertTrue(preference(settings, "service_checkbox").isEnabled());
		click(settings.getListView(), "service_checkbox");

		assertTrue(prefs.getBoolean("service_checkbox", false));
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertFalse(preference(settings, "notification_visibility").isEnabled());
	}

	@Test
	public void theCameraProbeStoresTheResolutionNearestVgaAndEnablesTheCameraEntries() throws InterruptedException {
		addFrontCamera();
		Settings settings = open();
		for (int i = 0; i < 100 && !prefs.contains("camera_resolution"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("640x480", prefs.getString("camera_resolution", ""));
		assertTrue(preference(settings, "face_recognition").isEnabled());
		assertTrue(preference(settings, "camera_resolution").isEnabled());
		assertEquals("640x480", preference(settings, "camera_resolution").getSummary().toString());
		assertTrue(preference(settings, "auto_enroll").isEnabled());
		assertNull(preference(settings, "auto_enroll").getSummary());

		click(settings.getListView(), "camera_resolution");
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The test expects the value 3 in the showDialog extra.
		assertEquals(3, intent.getIntExtra("showDialog", -1));
		CustomListPreference list = Robolectric.buildActivity(CustomListPreference.class, intent).setup().get();
		// The list offers two sizes, the stored one last.
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("320x240", list.getListAdapter().getItem(0).toString());
		assertEquals("640x480", list.getListAdapter().getItem(1).toString());
	}

	@Test
	public void theResolutionListOpensBeforeAnyResolutionIsStored() {
		Intent intent = new Intent(app, CustomListPreference.class).putExtra("showDialog", 3);
		CustomListPreference list = Robolectric.buildActivity(CustomListPreference.class, intent).setup().get();
		assertEquals(1, list.getListAdapter().getCount());
		assertEquals("", list.getListAdapter().getItem(0).toString());
	}

	@Test
	public void withoutAFrontCameraTheCameraEntriesStayDisabled() {
		Settings settings = open();
		assertFalse(preference(settings, "face_recognition").isEnabled());
		assertFalse(preference(settings, "camera_resolution").isEnabled());
		assertEquals("No front camera found", preference(settings, "security_level").getSummary().toString());
	}

	@Test
	public void withoutAPasswordTheServiceEntriesAreDisabled() {
		Settings settings = open();
		assertFalse(preference(settings, "service_checkbox").isEnabled());
		assertFalse(preference(settings, "service_bootstart").isEnabled());
		assertEquals("Set a backup password before you start the lock", ShadowToast.getTextOfLatestToast());
		assertEquals("Not set", preference(settings, "password").getSummary().toString());
	}

	@Test
	public void aLockDelayPickedInTheListReachesTheRunningService() {
		savePassword();
		Settings settings = open();
		click(settings.getListView(), "service_checkbox");
		shadowOf(app).getNextStartedService();

		CustomListPreference list = pick(settings, "lock_delay", "5");
		assertTrue(list.isFinishing());
		assertEquals("5", prefs.getString("lock_delay", ""));
		Intent delay = shadowOf(app).getNextStartedService();
		assertNotNull(delay);
		assertTrue(delay.getBooleanExtra("delay_changed", false));
		assertEquals("5 minutes", preference(settings, "lock_delay").getSummary().toString());
		assertEquals("Password", preference(settings, "password").getSummary().toString());
	}

	@Test
	public void lockscreenModeShowsItsInfoUntilTheBoxIsTicked() {
		Settings settings = open();
		pick(settings, "lock_mode", "lockscreen");
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		((android.widget.CheckBox) info.findViewById(dalbefen.AppLockLib.ViewIds.info_check)).setChecked(true);
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("lockscreen_info", false));
		assertEquals("Lockscreen", preference(settings, "lock_mode").getSummary().toString());
	}

	@Test
	public void thePasswordEntryShowsTheBypassInfoAndOkOpensTheLockSetup() {
		Settings settings = open();
		click(settings.getListView(), "password");
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ChooseAlternativeLock.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDeviceAdministratorIsAskedForWhenTickedAndTheReceiverMirrorsIt() {
		app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setClass(app, AdminReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("admin_rights", false));
		app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setClass(app, AdminReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("admin_rights", true));

		Settings settings = open();
		// Ticking the entry must ask the system for admin rights with this app's receiver and
		// explanation.
		click(settings.getListView(), "admin_rights");
		Intent ask = shadowOf(settings).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(new ComponentName(app, AdminReceiver.class), ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(app.getString(R.string.admin_description), ask.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
	}
}
