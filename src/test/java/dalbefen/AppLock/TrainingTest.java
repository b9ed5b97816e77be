/*
 * Robolectric tests of the Training screen feed it frames through VerifyTest's camera helpers and
 * read the DrawFaceDataTraining overlay's private offset field as the count of stored faces. setUp
 * resets PreferenceStore, adds a front camera and stores a WIDTHxHEIGHT resolution, so frames
 * built by VerifyTest.face fill the camera buffers exactly. Tests pause the controller to have the
 * count written to the face_recognition preference and then read it there.
 */
package dalbefen.AppLock;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import dalbefen.AppLockLib.DrawFaceDataTraining;
import dalbefen.AppLockLib.DrawMenu;
import dalbefen.AppLockLib.PreferenceStore;
import dalbefen.AppLockLib.ViewIds;
import dalbefen.AppLockLib.WebActivity;

import static dalbefen.AppLock.VerifyTest.HEIGHT;
import static dalbefen.AppLock.VerifyTest.WIDTH;
import static dalbefen.AppLock.VerifyTest.face;
import static dalbefen.AppLock.VerifyTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
	private Application app;
	private SharedPreferences prefs;
	private ActivityController<Training> controller;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceStore.getDefaultPrefs(app);
		// Without a front camera and a stored resolution, the screen has no camera to open.
		SettingsTest.addFrontCamera();
		prefs.edit().putString("camera_resolution", WIDTH + "x" + HEIGHT).apply();
	}

	/** Opens training as the settings' face entry does. */
	private Training open() {
		// Resolving the implicit action first checks that the manifest routes it to Training, as
		// the settings' face entry relies on.
		Intent intent = new Intent("dalbefen.AppLock.TRAINING_MODE");
		assertEquals(Training.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		controller = Robolectric.buildActivity(Training.class, intent).setup();
		return controller.get();
	}

	private DrawFaceDataTraining overlay(Training training) {
		return (DrawFaceDataTraining) training.findViewById(ViewIds.DrawFaceData);
	}

	private int count(Training training) {
		// offset is private, so it is read by reflection.
		return ReflectionHelpers.getField(overlay(training), "offset");
	}

	/** Presses the button with this label once the camera shows. */
	private void press(Training training, String label) throws InterruptedException {
		// Waits for the preview before looking up the button; findViewsWithText takes the first
		// view whose text contains the label, and get(0) throws when none does.
		VerifyTest.camera(training);
		ArrayList<View> buttons = new ArrayList<>();
		training.getWindow().getDecorView().findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
	}

	@Test
	public void addStoresTheFaceInView() throws InterruptedException {
		Training training = open();
		press(training, "Add");
		frame(training, face(true, 0));
		assertEquals(1, count(training));

		frame(training, face(true, 0));
		assertEquals(overlay(training).stateTrained, overlay(training).state);
		controller.pause();
		assertEquals(1, prefs.getInt("face_recognition", 0));
	}

	@Test
	public void aFlatFrameStoresNothingAndResetForgetsEveryFace() throws InterruptedException {
		Training training = open();
		press(training, "Add");
		// Every luma byte is 128, so each 8x8 grid cell averages 128 and the contrast is 0, not
		// above FACE_CONTRAST 24, so no face is found.
		byte[] flat = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(flat, (byte) 128);
		frame(training, flat);
		assertEquals(0, count(training));
		assertEquals(overlay(training).stateShowFace, overlay(training).state);

		// A face that comes into view from nothing has moved: keep still, then it is stored.
		frame(training, face(true, 0));
		// Against the flat frame before it, the gradient's cells (about 10, 35, 60 up to 185)
		// differ by a mean of about 54, above MOTION_BOUND 30.
		assertEquals(overlay(training).stateKeepStill, overlay(training).state);
		frame(training, face(true, 0));
		assertEquals(1, count(training));
		press(training, "Reset");
		frame(training, face(true, 0));
		assertEquals(0, count(training));
		controller.pause();
		// The default -1 means only a written 0 passes.
		assertEquals(0, prefs.getInt("face_recognition", -1));
	}

	@Test
	public void theRingMenuRedrawsOnEachTouch() {
		// Each action starts with the invalidated flag cleared, so every one of down, move and up
		// must cause its own redraw.
		DrawMenu menu = new DrawMenu(app, null);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			shadowOf(menu).clearWasInvalidated();
			menu.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
			assertTrue(shadowOf(menu).wasInvalidated());
		}
	}

	@Test
	public void theInfoShowsOnTheFirstVisitUntilItsBoxIsTicked() {
		open();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getStringExtra("url").contains("Training_guide"));

		controller.pause().stop().destroy();
		ShadowAlertDialog.reset();
		open();
		info = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) info.findViewById(ViewIds.info_check)).setChecked(true);
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		controller.pause().stop().destroy();
		ShadowAlertDialog.reset();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutACameraResolutionTheErrorShowsAndTheScreenCloses() {
		prefs.edit().remove("camera_resolution").apply();
		// Built without the training intent, using create, start and resume.
		Training training = Robolectric.buildActivity(Training.class).create().start().resume().get();
		assertEquals("The camera resolution is not set", ShadowToast.getTextOfLatestToast());
		assertTrue(training.isFinishing());
	}
}
