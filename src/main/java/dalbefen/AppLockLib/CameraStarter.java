/*
 * Runs on the UI thread after CameraOpener has opened the camera. It applies the rotation, lets
 * the subclass prepare its surface, attaches the preview display and callback, and sets the parsed
 * preview size. It then hides the status text and starts the preview.
 */
package dalbefen.AppLockLib;

import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

class CameraStarter implements Runnable {

	final CameraActivity activity;
	CameraStarter(CameraActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run()
	{
		try
		{
			activity.camera.setDisplayOrientation(activity.rotation);

			//let the subclass prepare its surface
			activity.prepareSurface();

			//prepare primary surface for camera-preview
			activity.camera.setPreviewCallbackWithBuffer(activity);
			activity.camera.setPreviewDisplay(activity.cameraView.getHolder());
			activity.cameraView.setCamera(activity.camera);

			Camera.Parameters parameters = activity.camera.getParameters();
			parameters.setPreviewSize(activity.previewWidth, activity.previewHeight);
			// A size the camera does not support makes setParameters throw RuntimeException, which
			// is caught below and shown as camera failure.
			activity.camera.setParameters(parameters);

			activity.findViewById(ViewIds.CameraData).setVisibility(View.GONE);
			activity.camera.startPreview();
		}
		catch (RuntimeException | IOException e)
		{
			TextView errorMessage = (TextView) activity.findViewById(ViewIds.CameraData);
			errorMessage.setText(StringResourceIds.camera_failure);
		}
		catch(OutOfMemoryError err)
		{
			// Running out of memory goes to the subclass's showError instead of the status text.
			activity.showError(StringResourceIds.out_of_memory);
		}
	}
}
