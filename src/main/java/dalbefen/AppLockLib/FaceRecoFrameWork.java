/*
 * Sets up a camera preview for face recognition and starts the face engine. onCreate looks up the
 * preview views and preferences; a subclass then calls startCamera, which parses the configured
 * resolution, launches camera initialisation on a background thread, works out the preview
 * rotation from display rotation, camera orientation and a user offset, sizes the preview and face
 * overlay, and authorizes, loads and starts the engine. Subclasses supply error display and the
 * camera-ready reaction. paused tracks the lifecycle for code on other threads.
 */
package dalbefen.AppLockLib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import dalbefen.AppLock.R;

import wrapper.VDFaceAPI.VDFaceAPI;

public abstract class FaceRecoFrameWork extends Activity implements
		Camera.PreviewCallback {

	// surfaceview object
	protected CameraView surfaceView;
	protected DrawFaceData drawFaceData;
	protected Camera camera;
	protected Preview preview;
	protected PowerManager powerManager;
	protected SharedPreferences prefs;
	int previewWidth;
	int previewHeight;
	/**
	 * volatile so writes from the lifecycle callbacks are visible to other threads.
	 */
	volatile Boolean paused = false;
	/**
	 * Rotation in degrees, always reduced into 0 to 359, shared with the face overlay.
	 */
	int cameraRotation;
	private Runnable initCameraTask = new InitCameraTask(this);

	Runnable startTask = new ResumeCameraTask(this);

	protected abstract void showError(String error);

	protected abstract void onCameraReady();
	
	private int computeCameraRotation()
	{
		int degrees = 0;
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int rotation = Integer.parseInt(prefs.getString("camera_rotation", "0"));

		int orientation = prefs.getInt("camera_orientation", 0);
		// Orientation 90 on an unrotated display gives 360 - 90 = 270; orientation 0 gives 360,
		// which the modulo below turns into 0.
		int cameraRotation = 360 - ((orientation + degrees) % 360);

		int m = (cameraRotation % 360 + rotation) % 360;
		
		return m;
	}
	/**
	 * Starts up the camera
	 */
	protected final void startCamera() {

		((TextView) findViewById(R.id.CameraData)).setText("Waiting for the camera...");

		findViewById(R.id.CameraData).setVisibility(View.VISIBLE);
		
		// The resolution is expected as width, an x, then height, such as 640x480.
		String res = prefs.getString("camera_resolution", "");

		String w;
		String h;
		try
		{
			// With no x, indexOf returns -1 and substring(0, -1) throws, so an empty or malformed
			// setting ends in showError before any camera work starts.
			int end = res.indexOf("x");
			w = res.substring(0, end);
			h = res.substring(end + 1);
		}
		catch (IndexOutOfBoundsException e) {
			showError("Layout initialization failure! Please set resolution for camera capture.");
			return;
		}

		// start the initialization
		Thread thread = new Thread(null, initCameraTask, "initCamera");
		thread.start();

		previewWidth = Integer.parseInt(w);
		previewHeight = Integer.parseInt(h);
		VDFaceAPI.imageWidth = previewWidth;
		VDFaceAPI.imageHeight = previewHeight;

		int rotation = 0;
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			rotation = 0;
			break;
		case Surface.ROTATION_90:
			rotation = 90;
			break;
		case Surface.ROTATION_180:
			rotation = 180;
			break;
		case Surface.ROTATION_270:
			rotation = 270;
			break;
		}

		int cameraRotationConf = Integer.parseInt(prefs.getString(
				"camera_rotation", "0"));

		int orientation = prefs.getInt("camera_orientation", 0);
		int cameraRotation = 360 - ((orientation + rotation) % 360);

		// The user offset is added and reduced again, so orientation 90 plus an offset of 180
		// gives (270 + 180) % 360 = 90.
		this.cameraRotation = (cameraRotation % 360 + cameraRotationConf) % 360;

		// At 90 or 270 degrees the frame appears turned on screen, so the preview gets height and
		// width swapped.
		if (this.cameraRotation != 90 && this.cameraRotation != 270)
			preview.setPreviewSize(previewWidth, previewHeight);
		else
			preview.setPreviewSize(previewHeight, previewWidth);

		drawFaceData.setFaceRotation(this.cameraRotation);
		// The overlay receives the unswapped size because its own drawing applies the rotation.
		drawFaceData.setPreviewSize(previewWidth, previewHeight);


		// The engine is authorized for the frame size before the model is loaded and the engine
		// started; options are set only after startup.
		VDFaceAPI.authorize(VDFaceAPI.imageWidth, VDFaceAPI.imageHeight, 1,
				2, this);
		VDFaceAPI.loadModel(VDFaceAPI.quality, VDFaceAPI.mode, getFilesDir()
				+ "/database.db");
		VDFaceAPI.startEngine();
		VDFaceAPI.setOption(0, 5);
		VDFaceAPI.setOption(95, 8);
		VDFaceAPI.setOption(20, 3);
	}

	/**
	 * Called when screen starts
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// findViewById only finds views once a content view is set, so a subclass needs its layout
		// in place before this runs.
		surfaceView = (CameraView) findViewById(R.id.CameraView);
		drawFaceData = (DrawFaceData) findViewById(R.id.DrawFaceData);
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getBaseContext());
	}

	/**
	 * Called when the screen is paused
	 */

	protected void onPause() {
		super.onPause();
		paused = true;
		
	};

	/**
	 * Called when the screen is resumed to the running state
	 */
	protected void onResume() {
		super.onResume();
		paused = false;


	};

}
