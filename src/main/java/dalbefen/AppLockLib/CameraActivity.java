/*
 * Base activity that starts the front camera preview without blocking the UI thread. startCamera
 * shows a waiting text and parses the "WIDTHxHEIGHT" resolution preference. It then computes the
 * display rotation and opens the camera on a background thread through CameraOpener. That opener
 * posts CameraStarter back to the UI thread unless the paused flag set by onPause has become true.
 * Subclasses supply prepareSurface and showError.
 */
package dalbefen.AppLockLib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import dalbefen.Lib.CameraConfig;
import dalbefen.Lib.VerificationAPI;

public abstract class CameraActivity extends Activity implements Camera.PreviewCallback {

    protected SharedPreferences prefs;
    protected Preview preview;
    protected Camera camera;
    protected CameraView cameraView;
    protected FaceOverlayView overlay;

    int previewWidth, previewHeight;
    int rotation;
    /**
     * The flag is volatile because onPause and onResume write it on the UI thread while the opener
     * thread reads it.
     */
    volatile Boolean paused = false;

    //this Runnable will open the camera in a separate thread
    private Runnable cameraOpener = new CameraOpener(this);

    protected void startCamera(CameraConfig cfg)
    {
        //Tell the user, we are starting the camera.
        TextView errorMessage = (TextView) findViewById(ViewIds.CameraData);
        errorMessage.setText(StringResourceIds.camera_waiting);
        findViewById(ViewIds.CameraData).setVisibility(View.VISIBLE);

        //parse preferences
        String cameraPref = prefs.getString("camera_resolution","");
        String widthStr, heightStr;
        try
        {
            // For "640x480", xPos is 3, so the width is "640" and the height is "480". With no
            // "x", including the empty default, xPos is -1 and substring throws, so the error is
            // shown and the camera is not started.
            int xPos = cameraPref.indexOf("x");
            widthStr = cameraPref.substring(0, xPos);
            heightStr = cameraPref.substring(xPos + 1);
        }
        catch (IndexOutOfBoundsException e)
        {
            showError(StringResourceIds.layout_failure);
            return;
        }
        previewWidth = Integer.parseInt(widthStr);
        previewHeight = Integer.parseInt(heightStr);

        // previewWidth, previewHeight and rotation are set before the opener thread starts, and
        // CameraStarter later reads them.
        rotation = getDisplayRotation();

        //start opening the camera
        Thread cameraThread = new Thread(null, cameraOpener, "initCamera");
        cameraThread.start();

        //calculate the preview's dimensions using the device's rotation
        if (rotation == 90 || rotation == 270)
            preview.setPreviewSize(previewHeight, previewWidth);
        else
            preview.setPreviewSize(previewWidth, previewHeight);

        //pass the camera preview size on to the verification library
        cfg.previewHeight = previewHeight;
        cfg.previewWidth = previewWidth;
        VerificationAPI.setCameraConfig(cfg);
    }

    //subclasses prepare their drawing surface before the preview starts
    protected abstract void prepareSurface();

    //this Runnable starts the camera preview on the UI thread
    Runnable cameraStarter = new CameraStarter(this);

    public int getDisplayRotation()
    {
        // The display's Surface rotation constant is mapped to degrees. That value plus the hidden
        // orientation offset is mirrored for the front camera, and the user's camera_rotation is
        // added. Example: ROTATION_90 with both settings 0 gives 90, mirrored (360-90)%360 = 270,
        // result 270. ROTATION_0 gives 0.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation)
        {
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

        int result = 0;
        // camera_rotation is stored as a string and must parse as an integer.
        result += Integer.parseInt(prefs.getString("camera_rotation","0"));
        int ori = prefs.getInt("camera_orientation", 0); // hidden value
        degrees = (degrees + ori) % 360;
        degrees = (360-degrees) % 360;  // compensate the mirror
        result = (result + degrees) % 360;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cameraView = (CameraView) findViewById(ViewIds.CameraView);
        overlay = (FaceOverlayView) findViewById(ViewIds.DrawFaceData);
        prefs = PreferenceStore.getDefaultPrefs(getBaseContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // CameraOpener checks this after Camera.open and releases the camera instead of starting
        // the preview.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    protected abstract void showError(int errorResource);
}
