/*
 * Shows a live camera preview on a surface and sends camera failures back to its host activity.
 * The caller passes in the camera, preview size and activity through the setters, before the
 * surface appears. The surface callbacks then attach the display when it is created, apply the
 * size and start preview when it changes, and stop preview when it is destroyed.
 */
package dalbefen.AppLock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback{
		private SurfaceHolder holder;
	    private Camera camera;
	    private int previewWidth;
	    private int previewHeight;
	    private Activity activity;
	    
	    public CameraView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        holder = getHolder();
	        holder.addCallback(this);
	        // Push-buffer type is needed for camera preview on older Android releases and is
	        // ignored on newer ones.
	        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	      
	    }
	   
	    final public void setPreviewSize(int previewWidth, int previewHeight) {
	        this.previewWidth = previewWidth;
	        this.previewHeight = previewHeight;
	    }
	    
	    final public void setActivity(Activity ac){
	    	this.activity = ac;
	    }

	    /**
	     * The caller owns the camera; this view only starts and stops its preview and never
	     * releases it.
	     */
	    final public void setCamera(Camera camera) {
	        this.camera = camera;
	    }

	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        if (camera != null) {
	            Camera.Parameters parameters = camera.getParameters();
	            // The size comes from setPreviewSize, not from the surface width and height passed
	            // to this callback.
	            parameters.setPreviewSize(previewWidth, previewHeight);
	            camera.setParameters(parameters);
	            try {
	                camera.startPreview();
	                requestLayout();
	            } catch (RuntimeException e) {
	            	/* In case camera is not accessible */
	            	if(activity instanceof Verify){	            		
	            		Toast.makeText(activity.getBaseContext(),"Camera init failed", Toast.LENGTH_LONG).show();
	            		Intent i = new Intent(activity.getBaseContext(), Password.class);
	            		activity.startActivity(i);
	            		activity.finish();
	            	}else if(activity instanceof Training){
	            		Toast.makeText(activity.getBaseContext(),"Camera init failed", Toast.LENGTH_LONG).show();
	            		activity.finish();
	            	}
	            }
	        }
	    }

	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
	        try {
	            // If no camera has been set by now, the display is never attached.
	            if (camera != null) {
	                camera.setPreviewDisplay(holder);
	            }
	        } catch (IOException e) {}
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	        if (camera != null) {
	            camera.stopPreview();
	        }
	    }
		
}
