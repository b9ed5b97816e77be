/*
 * Robolectric tests for two screens. One is the Apps tab, whose list is built from fake launcher
 * entries in the shadow package manager and a blacklist database seeded beforehand. The other is
 * the Info screen, whose entries open dialogs, an e-mail chooser, WebActivity or the facebook
 * target. The Apps tests check sorting, ticking, the linking of entries that share a package, and
 * what leaving the tab saves and sends to LockService. setUp clears PreferenceStore's static
 * instance field before each test, so no store object cached in an earlier test is reused.
 */
package dalbefen.AppLock;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import dalbefen.AppLockLib.AppEntry;
import dalbefen.AppLockLib.BlackListDatabase;
import dalbefen.AppLockLib.Info;
import dalbefen.AppLockLib.PreferenceStore;
import dalbefen.AppLockLib.WebActivity;

import static dalbefen.AppLock.SettingsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListAndInfoTest {
	private Application app;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
	}

	private void addLauncherApp(String packageName, String className, String label) {
		ResolveInfo info = new ResolveInfo();
		// nonLocalizedLabel gives the entry its label without a string resource. Every call adds
		// one more ResolveInfo answering the same launcher intent.
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = className;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	/** Opens the Apps tab with three launcher apps, two of one package, and waits for its list. */
	private ActivityController<AppList> openApps() throws InterruptedException {
		BlackListDatabase database = new BlackListDatabase(app);
		// Zeta's package is stored before the activity starts, so the list shows Zeta already
		// ticked.
		database.insertPackage("com.example.zeta");
		database.close();
		addLauncherApp("com.example.zeta", "com.example.zeta.Main", "Zeta");
		addLauncherApp("com.example.alpha", "com.example.alpha.Mail", "Alpha Mail");
		addLauncherApp("com.example.alpha", "com.example.alpha.Contacts", "Alpha Contacts");
		ActivityController<AppList> controller = Robolectric.buildActivity(AppList.class).setup();
		// The adapter may still be empty right after setup, so each pass sleeps 10 ms and then
		// runs the tasks waiting on the main looper. After 100 passes the loop gives up, and the
		// test's own assertions then fail.
		for (int i = 0; i < 100 && controller.get().getListAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	private int position(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((AppEntry) list.getItemAtPosition(i)).getName().equals(name)) {
				return i;
			}
		}
		// Failing with the missing name shows which entry the list lacked.
		throw new AssertionError("no entry " + name);
	}

	private List<?> savedPackages() {
		BlackListDatabase database = new BlackListDatabase(app);
		List<?> packages = database.getPackages();
		database.close();
		return packages;
	}

	@Test
	public void leavingTheAppsTabSavesTheTickedPackagesAndTellsTheService() throws InterruptedException {
		PreferenceStore.getDefaultPrefs(app).edit().putBoolean("service_checkbox", true).apply();
		ActivityController<AppList> controller = openApps();
		ListView list = controller.get().getListView();
		int mail = position(list, "Alpha Mail");
		list.performItemClick(null, mail, mail);
		controller.pause();

		// Ticking Alpha Mail saves com.example.alpha beside the seeded zeta package. Comparing as
		// sets ignores the order of the saved list.
		assertEquals(new HashSet<>(Arrays.asList("com.example.zeta", "com.example.alpha")), new HashSet<>(savedPackages()));
		Intent changed = shadowOf(app).getNextStartedService();
		assertEquals(LockService.class.getName(), changed.getComponent().getClassName());
		// Because service_checkbox was on, leaving the tab starts LockService with an intent
		// flagged dbChanged.
		assertTrue(changed.getBooleanExtra("dbChanged", false));
	}

	@Test
	public void theListIsSortedByNameWithListedPackagesTickedAndOnePackagesEntriesLinked() throws InterruptedException {
		ActivityController<AppList> controller = openApps();
		ListView list = controller.get().getListView();
		int contacts = position(list, "Alpha Contacts");
		int mail = position(list, "Alpha Mail");
		int zeta = position(list, "Zeta");
		assertTrue(contacts < mail && mail < zeta);
		assertTrue(list.isItemChecked(zeta));
		assertFalse(list.isItemChecked(mail));
		// Entries of one package name each other as dependencies, so Alpha Mail lists Alpha
		// Contacts.
		assertEquals("Alpha Contacts", ((AppEntry) list.getItemAtPosition(mail)).getDependencies());

		// Ticking one entry of com.example.alpha ticks the other, and unticking one unticks the
		// other.
		list.performItemClick(null, contacts, contacts);
		assertTrue(list.isItemChecked(mail));
		list.performItemClick(null, mail, mail);
		assertFalse(list.isItemChecked(contacts));

		// Without the service on, leaving saves the list and tells nobody.
		list.performItemClick(null, zeta, zeta);
		controller.pause();
		// Zeta was unticked too, so nothing stays ticked and the saved list is empty.
		assertEquals(0, savedPackages().size());
		assertNull(shadowOf(app).getNextStartedService());
	}

	private AlertDialog openEntry(Info info, String key) {
		click(info.getListView(), key);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work posted by the button click before the test looks at
		// started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachInfoEntryOpensItsDialogOrScreen() {
		// The stored delay of 5 is expected in the e-mail text as "AppLock delay: 5" followed by a
		// newline.
		PreferenceStore.getDefaultPrefs(app).edit().putString("lock_delay", "5").apply();
		Info info = Robolectric.buildActivity(Info.class).setup().get();

		AlertDialog faq = openEntry(info, "email");
		assertEquals("Read FAQ", shadowOf(faq).getTitle().toString());
		press(faq, AlertDialog.BUTTON_POSITIVE);
		// The positive FAQ button opens a chooser wrapping an ACTION_SEND e-mail. The dialog is
		// then opened again for the neutral button, which starts WebActivity.
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("AppLock delay: 5\n"));
		faq = openEntry(info, "email");
		press(faq, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(WebActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		assertEquals("About", shadowOf(openEntry(info, "about")).getTitle().toString());
		AlertDialog license = openEntry(info, "license");
		assertTrue(shadowOf(license).getMessage().toString().contains("AppLock license terms"));
		AlertDialog notes = openEntry(info, "release_notes");
		assertTrue(shadowOf(notes).getMessage().toString().contains("What is new in AppLock 1.0"));

		click(info.getListView(), "facebook");
		assertEquals("com.facebook.katana", shadowOf(info).getNextStartedActivity().getComponent().getPackageName());
		// With activity checking on, starting an intent that no activity resolves throws. The
		// com.facebook.katana intent therefore fails, and the second click is expected to open a
		// chooser around an ACTION_VIEW intent instead.
		shadowOf(app).checkActivities(true);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserInfo());
		click(info.getListView(), "facebook");
		Intent browser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, browser.getAction());
		assertEquals(Intent.ACTION_VIEW, ((Intent) browser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	/**
	 * Gives the chooser intent a target that resolves once activity checking is on, named after
	 * the system chooser activity.
	 */
	private ResolveInfo chooserInfo() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "android";
		info.activityInfo.name = "com.android.internal.app.ChooserActivity";
		return info;
	}
}
