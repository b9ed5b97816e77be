/*
 * Runs face verification on camera frames. Once the camera is ready, a FaceVerifier is set up with
 * frame buffers, a match threshold and a numeric security level chosen from the security_level
 * preference, and optional liveness limits; each preview frame then starts a VerifyFrameTask on
 * that verifier. The back button leads to the home screen, and the bypass button's label follows
 * the lock type reported by LockMethodHelper. onPause releases the camera, takes frameLock and
 * stops the engine, and onResume restarts the camera and frees the lock if this thread holds it.
 * Subclasses supply camera rotation and the bypass click.
 */
package dalbefen.AppLockLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.locks.ReentrantLock;

import dalbefen.AppLock.R;

import wrapper.VDFaceAPI.VDFaceAPI;

/**
 * Face verification class. 
 */
public abstract class VerifyFrameWork extends FaceRecoFrameWork
{
    /**
     * Null until onCameraReady; onPreviewFrame relies on it being set by then.
     */
    private FaceVerifier verifier;
    private LockMethodHelper lockHelper;
        
    private AlertDialog.Builder infoDialogBuilder;
    CheckBox infoCheckBox;
    private AlertDialog infoDialog;
    
    private Button passwordButton;
        
    SharedPreferences.Editor prefsEditor;
    
    private ReentrantLock frameLock;
    
    @Override
    final protected void onCameraReady()
    {
        verifier = new FaceVerifier(this);
        
        verifier.frameLock = frameLock;
        // The same 4:2:0 frame size as in training, e.g. 460800 bytes for 640×480, with a separate
        // luminance-only buffer.
        verifier.frameBuffer = new byte[(int)(VDFaceAPI.imageWidth * VDFaceAPI.imageHeight * 1.5)];
        verifier.grayBuffer = new byte[VDFaceAPI.imageWidth * VDFaceAPI.imageHeight];
        verifier.context = this;
        
        // Reloads prefs from the default shared preferences of the base context, replacing the
        // inherited value before the security level is read.
        prefs = PreferenceManager.getDefaultSharedPreferences(verifier.context.getBaseContext());
        
        // set threshold according to security level
        Resources res = getResources();
        // "max" maps to level 4 and "low" to level 1; any other or missing value uses the medium
        // threshold and level 2.
        if (prefs.getString("security_level", "med").equals("max"))
        {
            verifier.threshold = res.getInteger(R.integer.threshold_max);
            verifier.securityLevel = 4;
        }
        else if (prefs.getString("security_level", "med").equals("low"))
        {
            verifier.threshold = res.getInteger(R.integer.threshold_low);
            verifier.securityLevel = 1;
        }
        else
        {
            verifier.threshold = res.getInteger(R.integer.threshold_med);
            verifier.securityLevel = 2;
        }
        
        // -1 disables liveness; when enabled, the minimum score is the match threshold minus 10,
        // e.g. 60 gives 50.
        verifier.livenessMinScore = -1;
        verifier.livenessThreshold = -1;
        if (prefs.getBoolean("liveness", false))
        {   
            verifier.livenessMinScore = verifier.threshold - 10;
            verifier.livenessThreshold = res.getInteger(R.integer.liveness_thres);
        }
        
        verifier.frameCount = 0;
                        
        verifier.camera = camera;
        verifier.faceOverlay = faceOverlay;
        
        verifier.processing = false;
        verifier.verified = false;
         
        // Queues the buffer so the camera has somewhere to deliver the first frame.
        verifier.camera.addCallbackBuffer(verifier.frameBuffer);
    }
    
    protected abstract void computeCameraRotation();

    /**
     * Onclick callback of "bypass lock" button.
     * @param v view calling the event
     */
    public abstract void clickPasswordButton(View v);
    
    /**
     * Disables back button. (by reassigning)
     */
    @Override
    public void onBackPressed() 
    {
        // clicking back ignored
        
        // launch home screen intent
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // Instead of returning to the previous screen, back opens the home screen and finishes
        // this activity.
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.verify);
        
        super.onCreate(savedInstanceState);
        
        // find layout
        preview = (Preview)findViewById(R.id.VerifyPreview);
        
        // Face-box drawing is turned off on the overlay during verification.
        faceOverlay.drawEnabled = false;
                    
        lockHelper = new LockMethodHelper(this);        
        passwordButton = (Button)findViewById(R.id.PasswordButton);
                
        frameLock = new ReentrantLock();
                
        faceOverlay.setOnLongClickListener(new VerifyLongClickListener(this));
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        
        // release the camera
        if (camera != null) 
        {
            try 
            {
                camera.stopPreview();
                // unset preview
                camera.setPreviewCallbackWithBuffer(null);
                previewSurface.setCamera(null);
                camera.release();
                camera = null;
            }
            catch(RuntimeException e)
            {
                //ignore
            }
        }
        
        // Taken after the camera is released and held until onResume, so engine shutdown runs
        // while this thread owns the lock shared with the verifier.
        frameLock.lock();
        VDFaceAPI.stopEngine();
        VDFaceAPI.unloadModel();
    }
    
    @Override
    public void onPreviewFrame(byte[] frame, Camera CurrentCamera)
    {
        VerifyFrameTask frameTask = new VerifyFrameTask(this, verifier);
        // processing is set before the task starts, on every frame.
        verifier.processing = true;

        frameTask.execute();
    }
    
    @Override
    protected void onResume()
    {      
        super.onResume();
        
        // set bypass password button text
        long lockType = lockHelper.getLockType();        
        // SOMETHING is the pattern quality and NUMERIC the PIN quality; any other lock type gets
        // the password text.
        if (lockType == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING)
        {
            passwordButton.setText(R.string.bypass_pattern);
        }
        else if (lockType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC)
        {
            passwordButton.setText(R.string.bypass_PIN);
        }
        else
        {
            passwordButton.setText(R.string.bypass_password);
        }
        
        // The dialog is shown on each resume until the "verify_info" preference is true.
        if (!prefs.getBoolean("verify_info", false))
        {
            showDialog(0);
        }
        
        startCamera();
        
        // Balances the lock taken in onPause; on the first resume it is not held.
        if (frameLock.isHeldByCurrentThread())
        {
            frameLock.unlock();
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // prefsEditor stays null until this dialog is first built, so code that uses it must run
        // after showDialog.
        prefsEditor = prefs.edit();
        
        infoDialogBuilder = new AlertDialog.Builder(this);
        infoDialogBuilder.setTitle("Usage info");
        
        // diag. view
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.infodialog,(ViewGroup)findViewById(R.id.info_root));
        
        TextView textView = (TextView)layout.findViewById(R.id.info_text);
        textView.setText(R.string.verify_info);
        textView.setMovementMethod(new ScrollingMovementMethod());
        
        infoCheckBox = (CheckBox)layout.findViewById(R.id.info_check);
        
        // create dialog
        infoDialogBuilder.setView(layout);
        infoDialogBuilder.setCancelable(false);
        // The dialog cannot be cancelled, so the OK listener, which receives this activity and can
        // read infoCheckBox, is the only way to dismiss it.
        infoDialogBuilder.setPositiveButton("OK", new VerifyInfoOkListener(this));
        infoDialog = infoDialogBuilder.create();
        
        return infoDialog;
    }
}
