/*
 * Drives face enrollment on top of the camera base activity. Once the camera is ready, a
 * FaceTrainer is built with frame buffers, the overlay, the data-count view and an optional
 * liveness threshold, and the frame buffer is queued with the camera. Each preview frame records
 * the time since the previous one and starts a TrainingFrameTask on that trainer; the add and
 * reset buttons only set request flags on it. onPause releases the camera, takes frameLock, saves
 * the model and stores the save result in preferences. onResume restarts the camera and frees
 * frameLock if this thread holds it.
 */
package dalbefen.AppLockLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.locks.ReentrantLock;

import dalbefen.AppLock.R;

import wrapper.VDFaceAPI.VDFaceAPI;

/**
 * Face training class.
 */
public abstract class TrainingFrameWork extends FaceRecoFrameWork
{
    /**
     * Null until onCameraReady runs, which is why both click handlers check it before setting
     * request flags.
     */
    private FaceTrainer trainer;
    
    private PowerManager.WakeLock wakeLock;

    private TextView dataCountView;
    
    private AlertDialog.Builder infoDialogBuilder;
    CheckBox infoCheckBox;
    private AlertDialog infoDialog;

    /**
     * Value returned by saveModelFile; -1 means nothing is written to preferences.
     */
    private int trainingResult;
    private long lastFrameTime; // stores the time of the end of the last frame
    
    SharedPreferences.Editor prefsEditor;
        
    /**
     * The trainer receives this same instance; it is locked in onPause and unlocked in onResume
     * only when the UI thread holds it.
     */
    private ReentrantLock frameLock;
    
    @Override
    final protected void onCameraReady()
    {
        trainer = new FaceTrainer(this);
        
        // face recognition fields
        trainer.frameLock = frameLock;
        // Sized for one 4:2:0 preview frame: a full luminance plane plus half as many chroma
        // bytes, e.g. 640×480 gives 307200 + 153600 = 460800 bytes.
        trainer.frameBuffer = new byte[(int)(VDFaceAPI.imageWidth * VDFaceAPI.imageHeight * 1.5)];
        // Holds only the luminance plane, one byte per pixel.
        trainer.grayBuffer = new byte[VDFaceAPI.imageWidth * VDFaceAPI.imageHeight];
        trainer.camera = camera;
        trainer.faceOverlay = faceOverlay;
        
        // training fields
        trainer.dataCountView = dataCountView;
        trainer.lastFaceId = -1;
        trainer.faceCount = 0;
        // The engine status is used as the database item count shown in the view below and
        // compared with VDFaceAPI.quality when adding.
        trainer.dataCount = VDFaceAPI.getEngineStatus();
        // update training data view
        trainer.dataCountView.setText("Number of database items: " + trainer.dataCount);
        trainer.busy = false;
        trainer.captured = false;
        
        // compute liveness threshold if active
        trainer.threshold = -1;
        // The threshold stays -1 when liveness is off; otherwise it is the security level's
        // threshold minus 10, and any security_level other than "max" or "low" uses the medium
        // value.
        trainer.frameTime = 0;
        if (prefs.getBoolean("liveness", false))
        {            
            Resources res = getResources();
            
            if (prefs.getString("security_level", "med").equals("max"))
            {
                trainer.threshold = res.getInteger(R.integer.threshold_max) - 10;
            }
            else if (prefs.getString("security_level", "med").equals("low"))
            {
                trainer.threshold = res.getInteger(R.integer.threshold_low) - 10;
            }
            else
            {
                trainer.threshold = res.getInteger(R.integer.threshold_med) - 10;
            }
        }
        
        // The camera fills only queued buffers, so without this no frame reaches onPreviewFrame.
        camera.addCallbackBuffer(trainer.frameBuffer);
    }
    
    /**
     * Onclick callback of adding face to database.
     * @param v view calling the event
     */
    public void clickAddButton(View v)
    {
        // A request is set only when none is pending and quality exceeds dataCount, e.g. quality 5
        // with 3 items sets it, quality 3 does not.
        if ((trainer != null) && !trainer.addRequested && (VDFaceAPI.quality > trainer.dataCount))
        {
            trainer.addRequested = true;
        }
    }
    
    /**
     * Onclick callback of resetting database.
     * @param v view calling the event
     */
    public void clickResetButton(View v)
    {
        if (trainer != null)
        {
            // Only flags the reset; clicks before onCameraReady are ignored.
            trainer.resetRequested = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	
        setContentView(R.layout.training);
        
        super.onCreate(savedInstanceState);

        // A bright-screen wake lock that also turns the screen on when acquired; it is held
        // between onResume and onPause.
        final int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | 
                          PowerManager.ACQUIRE_CAUSES_WAKEUP;
        wakeLock = powerManager.newWakeLock(flags, "AppLock");
        
        dataCountView = (TextView)findViewById(R.id.FaceData);
        preview = (Preview)findViewById(R.id.Preview);
        
        prefsEditor = prefs.edit();
        
        frameLock = new ReentrantLock();
               
        faceOverlay.setOnLongClickListener(new TrainingLongClickListener(this));
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // The id is ignored; onResume calls showDialog(0), and the dialog cannot be cancelled, so
        // the OK listener, which gets this activity and can read infoCheckBox, is the only way
        // out.
        infoDialogBuilder = new AlertDialog.Builder(this);
        infoDialogBuilder.setTitle("Usage info");
        
        // diag. view
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.infodialog,(ViewGroup)findViewById(R.id.info_root));
        
        TextView textView = (TextView)layout.findViewById(R.id.info_text);
        textView.setText(R.string.training_info);
        textView.setMovementMethod(new ScrollingMovementMethod());
        infoCheckBox = (CheckBox)layout.findViewById(R.id.info_check);
        
        // create dialog
        infoDialogBuilder.setView(layout);
        infoDialogBuilder.setCancelable(false);
        infoDialogBuilder.setPositiveButton("OK", new TrainingInfoOkListener(this));
        infoDialog = infoDialogBuilder.create();
        
        return infoDialog;
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        
        wakeLock.release();
        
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
        
        // Blocks until frameLock is free and keeps it until onResume, so saving and engine
        // shutdown run while this thread owns the lock shared with the trainer.
        frameLock.lock();
        
        // save trained model
        trainingResult = VDFaceAPI.saveModelFile(this.getFilesDir() + "/database.db");
        
        VDFaceAPI.stopEngine();
        VDFaceAPI.unloadModel();
        
        // update the entry in shared preferences
        if (trainingResult != -1)
        {
            // apply writes the preference asynchronously.
            prefsEditor.putInt("face_recognition", trainingResult);
            prefsEditor.apply();
        }
    }
    
    @Override
    public void onPreviewFrame(byte[] frame, Camera CurrentCamera)
    {
        // Milliseconds since the previous frame, e.g. frames at 1000 and 1066 ms give 66. The
        // first frame measures from lastFrameTime 0, giving the full elapsedRealtime.
        trainer.frameTime = SystemClock.elapsedRealtime() - lastFrameTime;
        lastFrameTime = SystemClock.elapsedRealtime();
 
        TrainingFrameTask frameTask = new TrainingFrameTask(this, trainer);
        // busy is set before the task starts, on every frame.
        trainer.busy = true;

        frameTask.execute();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        
        // show info dialog
        if (!prefs.getBoolean("training_info", false))
        {
            // The info dialog is shown on each resume until the "training_info" preference is
            // true.
            showDialog(0);
        }
        
        startCamera();
        
        // Needed because onPause leaves the lock held; on the first resume it is not held and
        // nothing is unlocked.
        if (frameLock.isHeldByCurrentThread())
        {
            frameLock.unlock();
        }
        
        wakeLock.acquire();
    }
}
