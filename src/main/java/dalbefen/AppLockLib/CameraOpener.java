package dalbefen.AppLockLib;

import android.hardware.Camera;

/**
 * Opens the camera off the UI thread, then hands the remaining setup to the UI thread.
 */
class CameraOpener implements Runnable {
	final CameraActivity activity;
	CameraOpener(CameraActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try
		{
			
			//use the front camera if there is one, otherwise the first camera
			int cameraIndex = 0;
			int numberOfCameras = Camera.getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraIndex = i;
					break;
				}
			}
			
			activity.camera = Camera.open(cameraIndex);
			// If the activity paused while open() was blocking, the camera is released right away
			// so it is not held in the background.
			if (!activity.paused)
			{
				activity.runOnUiThread(activity.cameraStarter);
			}
			// paused in the meantime: release the camera
			else
			{
				activity.camera.release();
				activity.camera = null;
			}
		}
		catch (RuntimeException e)
		{
			// Camera.open throws RuntimeException when the camera is busy or missing.
			activity.runOnUiThread(new CameraFailureMessage(this));
		}
	}
}
