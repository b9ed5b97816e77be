/*
 * Tests MainActivity's start-up sequence. The first start writes the default block list and shows
 * the license dialog, then the release notes, then the tabs. A refused or cancelled license closes
 * the app, and a later start skips both dialogs. start keeps the controller, so a test can pause
 * and resume the same activity. press clicks a button on the latest dialog and runs what the click
 * posted.
 */
package dalbefen.AppLock;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import dalbefen.AppLockLib.BlackListDatabase;
import dalbefen.AppLockLib.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void forgetCachedPreferences() {
		// Drops the cached PreferenceStore instance so each test starts as a first run.
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
	}

	private ActivityController<MainActivity> controller;

	private MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	private void press(int which) {
		// getButton goes through CreatedAlertDialogShadow, which creates the dialog first; idling
		// then lets the click's follow-ups, such as showing the next dialog, run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartShowsLicenseThenNotesThenTabsAndWritesDefaultList() {
		MainActivity activity = start();
		AlertDialog license = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("License terms", shadowOf(license).getTitle().toString());
		assertTrue(shadowOf(license).getMessage().toString().contains("AppLock license terms"));
		// The default list is already written while the license is still open, with the app's own
		// package first.
		BlackListDatabase database = new BlackListDatabase(activity);
		assertEquals(Arrays.asList(activity.getPackageName(), "com.sec.android.app.controlpanel", "com.android.settings",
				"com.android.vending"), database.getPackages());
		database.close();

		press(AlertDialog.BUTTON_POSITIVE);
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Release notes", shadowOf(notes).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);

		TabHost tabs = activity.getTabHost();
		assertEquals("Settings", shadowOf(shadowOf(tabs).getSpecByTag("settings")).getIndicatorLabel());
		assertEquals("Apps", shadowOf(shadowOf(tabs).getSpecByTag("applist")).getIndicatorLabel());
		assertEquals("Info", shadowOf(shadowOf(tabs).getSpecByTag("info")).getIndicatorLabel());
		assertEquals(Settings.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("settings")).getContentAsIntent().getComponent().getClassName());
		assertFalse(activity.isFinishing());

		ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.AdLayout);
		assertEquals(1, adLayout.getChildCount());
		View banner = adLayout.getChildAt(0);
		assertTrue(banner instanceof AdView);
		// A pause and resume must not add a second banner: the same view stays the only child.
		controller.pause().resume();
		assertEquals(1, adLayout.getChildCount());
		assertSame(banner, adLayout.getChildAt(0));
	}

	@Test
	public void secondStartShowsNeitherDialog() {
		start();
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		// Forgetting earlier dialogs makes null below mean the second start showed none.
		ShadowAlertDialog.reset();

		// Preferences persist within the test, so the license accepted above still counts here.
		MainActivity again = start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(again.getTabHost()).getSpecByTag("settings") != null);
	}

	@Test
	public void refusingOrBackingOutOfTheLicenseClosesTheApp() {
		MainActivity refused = start();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(refused.isFinishing());

		MainActivity backed = start();
		// Cancelling, as the back key does, also finishes the app and leaves eula.accepted unset,
		// so the license is asked again.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backed.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(backed).getBoolean("eula.accepted", false));
	}
}
