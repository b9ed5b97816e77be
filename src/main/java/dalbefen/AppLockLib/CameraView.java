/*
 * Surface view that shows a camera preview. setCamera stores the camera, and when the surface is
 * created the preview display is bound to this surface. setCamera must be called before the
 * surface exists, because a later call is not bound until the surface is created again.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	public boolean enabled = false;
	private Camera camera;

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);

		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		enabled =  false;
	}

	public void setCamera(Camera cam) {
		camera = cam;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if(camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
