/*
 * Robolectric tests of the lock screen: setUp enrolls one face directly through VerificationAPI,
 * then frames are fed into Verify's camera through shadow callback buffers, and the tests check
 * the unlock intent sent to LockService, the Password screen started, and the face_recognition
 * count. face() builds gradient frames; a horizontal and a vertical gradient differ far more than
 * any security bound, so one is the trained face and the other is a stranger. camera() and frame()
 * are static so TrainingTest can drive its screen the same way.
 */
package dalbefen.AppLock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import dalbefen.AppLockLib.BypassChecker;
import dalbefen.AppLockLib.PreferenceStore;
import dalbefen.AppLockLib.ViewIds;
import dalbefen.Lib.VerificationAPI;
import dalbefen.Lib.VerificationConfig;

import static dalbefen.AppLock.PasswordTest.keyboard;
import static dalbefen.AppLock.PasswordTest.tap;
import static dalbefen.AppLock.PasswordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
	/**
	 * Both divide by the 8-cell grid, so each cell covers exactly 8x6 = 48 pixels.
	 */
	static final int WIDTH = 64;
	static final int HEIGHT = 48;
	private Application app;
	private SharedPreferences prefs;

	/** An NV21 frame whose luma runs from dark to bright, across or down, lifted by brightness. */
	static byte[] face(boolean across, int brightness) {
		// Sized for NV21, 64*48*3/2 = 4608 bytes; only the first 64*48 luma bytes are written and
		// the chroma stays zero.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// Across, x = 63 gives 63*200/64 = 196; down runs from 200 at y = 0 to 200-195 = 5
				// at y = 47. Since each cell holds 48 pixels, a brightness of 6 lifts every cell
				// average by exactly 6, as long as no byte passes 255.
				frame[y * WIDTH + x] = (byte) (brightness + (across ? x * 200 / WIDTH : 200 - y * 200 / HEIGHT));
			}
		}
		return frame;
	}

	/** Waits until the camera that the screen opens is previewing. */
	static Camera camera(Activity activity) throws InterruptedException {
		Camera camera = null;
		// Polls up to 100 times 10 ms, about 1 s, until the activity's private camera field is set
		// and it has callback buffers. After that it returns whatever it last read, which may be
		// null.
		for (int i = 0; i < 100 && (camera == null || shadowOf(camera).getAddedCallbackBuffers().isEmpty()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			camera = ReflectionHelpers.getField(activity, "camera");
		}
		return camera;
	}

	/** Gives the screen's camera one frame, in the buffer the screen gave it, as a real camera does. */
	static void frame(Activity activity, byte[] frame) throws InterruptedException {
		Camera camera = camera(activity);
		// Uses the first buffer the screen added, as a real camera fills the buffers it was given.
		byte[] buffer = shadowOf(camera).getAddedCallbackBuffers().get(0);
		System.arraycopy(frame, 0, buffer, 0, frame.length);
		// Counted before the callback so the loop below can see the buffer being added back.
		int buffers = shadowOf(camera).getAddedCallbackBuffers().size();
		shadowOf(camera).invokePreviewCallback(buffer);
		// The screen's task gives the buffer back when it is done, unless the check has ended.
		for (int i = 0; i < 100 && shadowOf(camera).getAddedCallbackBuffers().size() == buffers && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceStore.getDefaultPrefs(app);
		SettingsTest.addFrontCamera();
		prefs.edit().putString("camera_resolution", WIDTH + "x" + HEIGHT).apply();
		new BypassChecker(app, prefs).savePassword("abcd1", 262144);
		VerificationConfig config = new VerificationConfig(app);
		config.previewWidth = WIDTH;
		config.previewHeight = HEIGHT;
		VerificationAPI.setCameraConfig(config);
		// setCameraConfig leaves no earlier frame, so this enroll skips the motion check and
		// writes the face to faces.dat in the app's files folder.
		VerificationAPI.enroll(face(true, 0));
		// release clears the config and the in-memory faces but leaves faces.dat, so Verify loads
		// this face when it sets its own config.
		VerificationAPI.release();
		// Matches the one face just stored.
		prefs.edit().putInt("face_recognition", 1).apply();
	}

	/** Opens the lock as the service does and follows it to its screen. */
	private Verify lock() {
		// BlankScreen is expected to start Verify; that intent is reused so Verify gets the same
		// extras.
		BlankScreen blank = Robolectric.buildActivity(BlankScreen.class).setup().get();
		Intent next = shadowOf(blank).getNextStartedActivity();
		assertEquals(Verify.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Verify.class, next).setup().get();
	}

	private Intent startedPassword(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Password.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void theTrainedFaceUnlocks() throws InterruptedException {
		Verify verify = lock();
		frame(verify, face(true, 0));
		Intent unlock = shadowOf(app).getNextStartedService();
		assertEquals(LockService.class.getName(), unlock.getComponent().getClassName());
		assertTrue(unlock.getBooleanExtra("unlocked", false));
		assertTrue(verify.isFinishing());
		assertEquals(1, prefs.getInt("face_recognition", 0));
	}

	@Test
	public void aMatchThatDiffersMoreThanALittleIsLearnedWithAutoEnroll() throws InterruptedException {
		Verify verify = lock();
		frame(verify, face(true, 6));
		assertTrue(verify.isFinishing());
		assertEquals(2, prefs.getInt("face_recognition", 0));
		assertEquals("Face model updated!", ShadowToast.getTextOfLatestToast());

		prefs.edit().putBoolean("auto_enroll", false).apply();
		Verify manual = lock();
		frame(manual, face(true, 12));
		assertTrue(manual.isFinishing());
		assertEquals(2, prefs.getInt("face_recognition", 0));
	}

	@Test
	public void anotherFaceEndsTheCheckAfterTheCooldownAndOffersItForEnrolling() throws InterruptedException {
		Verify verify = lock();
		frame(verify, face(false, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(verify).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		frame(verify, face(false, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = startedPassword(verify);
		assertFalse(next.getBooleanExtra("faceVerify", true));
		assertTrue(verify.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());

		// Built from the intent Verify started, so it carries Verify's extras.
		Password password = Robolectric.buildActivity(Password.class, next).setup().get();
		assertEquals(View.VISIBLE, password.findViewById(ViewIds.autoEnrollLayout).getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) password.findViewById(ViewIds.faceImage)).getDrawable()).getBitmap());
		((CheckBox) password.findViewById(ViewIds.enrollConfirmBox)).setChecked(true);
		type(keyboard(password), "abcd1");
		tap(keyboard(password), 10);
		assertEquals(2, prefs.getInt("face_recognition", 0));
		assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("unlocked", false));

		// The enrolled face now unlocks.
		frame(lock(), face(false, 0));
		assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("unlocked", false));
	}

	@Test
	public void thePasswordButtonAndALongPressOpenPasswordAtOnce() {
		Verify byButton = lock();
		byButton.findViewById(ViewIds.PasswordButton).performClick();
		assertTrue(startedPassword(byButton).getBooleanExtra("faceVerify", true));
		assertTrue(byButton.isFinishing());

		Verify byLongPress = lock();
		byLongPress.findViewById(ViewIds.DrawFaceData).performLongClick();
		startedPassword(byLongPress);
		assertTrue(byLongPress.isFinishing());
	}

	@Test
	public void withoutACameraResolutionTheErrorShowsAndPasswordOpens() {
		prefs.edit().remove("camera_resolution").apply();
		Verify verify = Robolectric.buildActivity(Verify.class).create().start().resume().get();
		assertEquals("The camera resolution is not set", ShadowToast.getTextOfLatestToast());
		startedPassword(verify);
		assertTrue(verify.isFinishing());
	}
}
