/*
 * Tests choosing a password lock. open goes through ChooseAlternativeLock's first entry and builds
 * ChooseLockPassword from the intent that entry starts. enter types text on the on-screen keyboard
 * and taps the key with code 10. The tests check the header after each entry, that the field
 * empties, and what BypassChecker finds saved. They also check how the chooser finishes once its
 * child returns RESULT_OK.
 */
package dalbefen.AppLock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import dalbefen.AppLockLib.BypassChecker;
import dalbefen.AppLockLib.PreferenceStore;
import dalbefen.AppLockLib.StringResourceIds;
import dalbefen.AppLockLib.ViewIds;

import static dalbefen.AppLock.PasswordTest.keyboard;
import static dalbefen.AppLock.PasswordTest.tap;
import static dalbefen.AppLock.PasswordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseLockPasswordTest {
	private Application app;
	private ChooseAlternativeLock chooser;

	@Before
	public void setUp() {
		// Clears PreferenceStore's static instance so no preferences built for an earlier test's
		// application carry into this one.
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the chooser and its "password" entry. */
	private ChooseLockPassword open() {
		chooser = Robolectric.buildActivity(ChooseAlternativeLock.class).setup().get();
		ListView list = chooser.getListView();
		// Clicks position 0, id 0, with no row view, so the password choice must be the list's
		// first entry.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		// The chosen type must arrive as this extra, holding the same value PasswordTest saves for
		// a password.
		assertEquals(262144, intent.getIntExtra("lockscreen.password_type", 0));
		return Robolectric.buildActivity(ChooseLockPassword.class, intent).setup().get();
	}

	private void enter(Activity activity, String text) {
		type(keyboard(activity), text);
		// Key code 10 ends the entry; every call here types then taps it, so each enter is one
		// submitted attempt.
		tap(keyboard(activity), 10);
	}

	private String header(Activity activity) {
		return ((TextView) activity.findViewById(ViewIds.headerText)).getText().toString();
	}

	/**
	 * Nothing saved means BypassChecker reports no lock method set on the fresh preferences.
	 */
	private boolean saved() {
		return new BypassChecker(app, PreferenceStore.getDefaultPrefs(app)).isLockMethodSet();
	}

	@Test
	public void aConfirmedPasswordIsSavedAndClosesTheChooser() {
		ChooseLockPassword choose = open();
		enter(choose, "abcd1");
		enter(choose, "abcd1");

		assertTrue(new BypassChecker(app, PreferenceStore.getDefaultPrefs(app)).checkPassword("abcd1"));
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// The chooser only sees its child's result when it is handed back, so the intent it
		// started for result is returned to it with RESULT_OK, after which it finishes too.
		shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void anEntryThatBreaksARuleIsRefusedAndTheHeaderComesBack() {
		ChooseLockPassword choose = open();
		enter(choose, "abc");
		assertEquals(app.getString(StringResourceIds.lockpassword_password_too_short), header(choose));
		// A refused entry also empties the field, so the next attempt starts from nothing.
		assertEquals("", ((TextView) choose.findViewById(ViewIds.password_entry)).getText().toString());

		enter(choose, "1234");
		assertEquals(app.getString(StringResourceIds.lockpassword_password_requires_alpha), header(choose));
		// The error header is temporary: moving Robolectric's clock on 4 seconds runs the delayed
		// post that restores the choose header.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(app.getString(StringResourceIds.lockpassword_choose_your_password_header), header(choose));

		// Seventeen letters, a to q, exceed the longest length accepted.
		enter(choose, "abcdefghijklmnopq");
		assertEquals(app.getString(StringResourceIds.lockpassword_password_too_long), header(choose));
		// None of the three refused entries was stored, and the screen stays open for another try.
		assertFalse(saved());
		assertFalse(choose.isFinishing());
	}

	@Test
	public void aDifferentConfirmationShowsTheMismatchAndStartsOver() {
		ChooseLockPassword choose = open();
		enter(choose, "abcd1");
		// After a valid first entry the header asks for confirmation rather than saving.
		assertEquals(app.getString(StringResourceIds.lockpassword_confirm_your_password_header), header(choose));
		enter(choose, "abcd2");
		// A mismatch saves nothing and resets to the first entry, so the next two equal entries
		// save wxyz9.
		assertEquals(app.getString(StringResourceIds.lockpassword_confirm_passwords_dont_match), header(choose));
		assertFalse(saved());

		enter(choose, "wxyz9");
		enter(choose, "wxyz9");
		assertTrue(new BypassChecker(app, PreferenceStore.getDefaultPrefs(app)).checkPassword("wxyz9"));
	}

	@Test
	public void cancelSavesNothing() {
		ChooseLockPassword choose = open();
		enter(choose, "abcd1");
		// Cancelling after only the first entry finishes the screen without storing abcd1.
		choose.findViewById(ViewIds.cancel_button).performClick();
		assertTrue(choose.isFinishing());
		assertFalse(saved());
	}
}
