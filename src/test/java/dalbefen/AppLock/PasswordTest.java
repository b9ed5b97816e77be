/*
 * Tests the Password lock screen. lockWith saves a password with a quality through BypassChecker,
 * starts BlankScreen as the service would and builds the Password screen it forwards to. The
 * static keyboard, key, tap and type helpers drive the KeyboardView with synthetic touches, and
 * ChooseLockPasswordTest uses them too. The tests cover unlocking, which layout each quality gets,
 * shift and symbols switching, wrong entries and haptic feedback.
 */
package dalbefen.AppLock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import dalbefen.AppLockLib.BypassChecker;
import dalbefen.AppLockLib.PreferenceStore;
import dalbefen.AppLockLib.StringResourceIds;
import dalbefen.AppLockLib.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private Application app;

	@Before
	public void setUp() {
		// Drops the cached PreferenceStore instance so each test's saved password and settings
		// start fresh.
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
	}

	/** Saves a password, then opens the lock as the service does and follows it to its screen. */
	private Password lockWith(String password, int quality) {
		new BypassChecker(app, PreferenceStore.getDefaultPrefs(app)).savePassword(password, quality);
		BlankScreen blank = Robolectric.buildActivity(BlankScreen.class).setup().get();
		Intent next = shadowOf(blank).getNextStartedActivity();
		assertEquals(Password.class.getName(), next.getComponent().getClassName());
		// BlankScreen only forwards: it must start Password and finish itself.
		assertTrue(blank.isFinishing());
		return Robolectric.buildActivity(Password.class, next).setup().get();
	}

	static KeyboardView keyboard(android.app.Activity activity) {
		return (KeyboardView) activity.findViewById(ViewIds.keyboard);
	}

	/**
	 * Matches each key's first code on the keyboard currently shown, so after a layout switch the
	 * new layout is searched; null means the code is not on it.
	 */
	static Keyboard.Key key(KeyboardView view, int code) {
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				return key;
			}
		}
		return null;
	}

	/** Touches the key with this code on the keyboard view, as a finger does. */
	static void tap(KeyboardView view, int code) {
		Keyboard.Key key = key(view, code);
		// Key positions are inside the keyboard, so padding is added to reach view coordinates: a
		// key at x 0 and width 100 with left padding 5 is touched at x 55.
		float x = key.x + key.width / 2f + view.getPaddingLeft();
		float y = key.y + key.height / 2f + view.getPaddingTop();
		long now = SystemClock.uptimeMillis();
		// Down and up share the down time and point, 10 ms apart, so the view treats them as one
		// tap.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Types each character, switching to the symbols keyboard and back where it is there. */
	static void type(KeyboardView view, String text) {
		for (char c : text.toCharArray()) {
			// A character missing from the current layout triggers one mode change first; nothing
			// switches back afterwards, so a later character missing from the symbols layout
			// switches again.
			if (key(view, c) == null) {
				tap(view, Keyboard.KEYCODE_MODE_CHANGE);
			}
			tap(view, c);
		}
	}

	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theRightPasswordTellsLockServiceUnlockedAndCloses() {
		Password password = lockWith("abcd1", 262144);
		type(keyboard(password), "abcd1");
		// Code 10 submits the typed entry.
		tap(keyboard(password), 10);

		Intent unlock = shadowOf(app).getNextStartedService();
		assertEquals(LockService.class.getName(), unlock.getComponent().getClassName());
		// The "unlocked" extra is what lets LockService pass the package through, as
		// LockServiceTest checks.
		assertTrue(unlock.getBooleanExtra("unlocked", false));
		assertTrue(password.isFinishing());
	}

	@Test
	public void aPasswordGetsTheQwertyKeyboardAndAPinThePinPad() {
		Password forPassword = lockWith("abcd1", 262144);
		// A password's quality gets the layout with letter keys; the PIN's quality below gets one
		// with digits and no letters.
		assertNotNull(key(keyboard(forPassword), 'q'));
		assertEquals(app.getString(StringResourceIds.lockpassword_enter_password_header), text(forPassword, ViewIds.headerText));

		Password forPin = lockWith("1234", 131072);
		assertNull(key(keyboard(forPin), 'q'));
		assertNotNull(key(keyboard(forPin), '1'));
		assertEquals(app.getString(StringResourceIds.lockpassword_enter_pin_header), text(forPin, ViewIds.headerText));
	}

	@Test
	public void shiftAndTheSymbolsKeySwitchTheKeyboards() {
		Password password = lockWith("abcd1", 262144);
		KeyboardView view = keyboard(password);
		// After shift the layout shows capitals.
		tap(view, Keyboard.KEYCODE_SHIFT);
		assertNotNull(key(view, 'Q'));
		tap(view, 'A');
		// Shifted for one character: the next one is small again.
		assertNotNull(key(view, 'q'));
		type(view, "b");
		tap(view, Keyboard.KEYCODE_MODE_CHANGE);
		assertNotNull(key(view, '7'));
		tap(view, '7');
		// The symbol 7 is typed then deleted, so only A, b and # remain in the field.
		tap(view, Keyboard.KEYCODE_DELETE);
		tap(view, '#');
		assertEquals("Ab#", text(password, ViewIds.passwordEntry));
		// A second mode change goes from symbols back to the letters layout.
		tap(view, Keyboard.KEYCODE_MODE_CHANGE);
		assertNotNull(key(view, 'q'));
	}

	@Test
	public void aWrongOrEmptyEntryShowsTheWrongHeaderAndEmptiesTheField() {
		Password password = lockWith("abcd1", 262144);
		type(keyboard(password), "abcd2");
		tap(keyboard(password), 10);
		assertEquals(app.getString(StringResourceIds.lockpassword_wrong_password_header), text(password, ViewIds.headerText));
		assertEquals("", text(password, ViewIds.passwordEntry));
		// A wrong entry starts no service and keeps the screen open.
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(password.isFinishing());

		Password pin = lockWith("1234", 131072);
		// Submitting nothing on the PIN screen counts as wrong and shows the PIN variant of the
		// header.
		tap(keyboard(pin), 10);
		assertEquals(app.getString(StringResourceIds.lockpassword_wrong_pin_header), text(pin, ViewIds.headerText));
		assertFalse(pin.isFinishing());
	}

	@Test
	public void hapticMakesAKeyPressVibrate() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		Password quiet = lockWith("abcd1", 262144);
		tap(keyboard(quiet), 'a');
		// Without the haptic preference a key press does not vibrate.
		assertFalse(shadowOf(vibrator).isVibrating());

		PreferenceStore.getDefaultPrefs(app).edit().putBoolean("haptic", true).apply();
		// A new lock screen is built after the preference is set, and its key press vibrates.
		Password haptic = lockWith("abcd1", 262144);
		tap(keyboard(haptic), 'a');
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
