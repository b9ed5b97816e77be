package dalbefen.AppLockLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import dalbefen.AppLock.R;

/**
 * Generic frame work for preferences.
 */
@SuppressWarnings("deprecation")
public abstract class SettingsFrameWork extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * The file lives in the app's private files directory and its existence is what onResume uses
     * to decide whether the camera still has to be probed.
     */
    private static final String resolutionsFileName = "resolutions.db";
    
    ListPreference resolutionPreference;
    private File resolutionsFile; // stored camera resolutions
    private Runnable resolutionLoadTask; // thread creating the resolutions file
    /**
     * Set only in onCreate when a saved bundle carries the list; onResume then skips rereading the
     * file.
     */
    private Boolean resolutionsRestored; // resolutions list restored from saved instance

    private AlertDialog.Builder infoDialogBuilder;
    CheckBox infoCheckBox;
    String infoDialogKey;
    private Dialog infoDialog;
    
    /**
     * Shared with SettingsInfoOkListener, which presumably stores the "don't show again" state
     * under infoDialogKey.
     */
    SharedPreferences.Editor prefsEditor;
    
    Runnable cameraProbeTask;
    /**
     * Volatile because the probe task assigns it from the "getCamRes" thread while onPause reads
     * it on the UI thread.
     */
    volatile Camera camera;
    int cameraIndex;
    List resolutionList;
    
    private LockMethodHelper lockHelper;
    
    /**
     * Both tasks are built once per activity instance, so a second onResume starts the same
     * ResolutionLoadTask object again on a new thread.
     */
    protected SettingsFrameWork()
    {
        resolutionsRestored = false;
        resolutionLoadTask = new ResolutionLoadTask(this);
        cameraProbeTask = new CameraProbeTask(this);
    }
    
    /**
     * Service control.
     * @return intent used to start/stop service
     */
    public abstract Intent serviceIntent();
    
    /**
     * Builds one of the four info dialogs; the key remembered in infoDialogKey tells the OK
     * listener which "seen" flag to write.
     */
    private Dialog createInfoDialog(String dialogKey, int resId)
    {
        prefsEditor = getPreferenceScreen().getSharedPreferences().edit();
        
        infoDialogBuilder = new AlertDialog.Builder(this);
        infoDialogBuilder.setTitle("Usage info");
        
        // diag. view
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.infodialog,(ViewGroup)findViewById(R.id.info_root));
        
        TextView textView = (TextView)layout.findViewById(R.id.info_text);
        textView.setText(resId);
        textView.setMovementMethod(new ScrollingMovementMethod());
        infoCheckBox = (CheckBox)layout.findViewById(R.id.info_check);
        
        // create dialog
        infoDialogBuilder.setView(layout);
        // Not cancelable, so the dialog can only be dismissed through OK, the one path that
        // handles the checkbox.
        infoDialogBuilder.setCancelable(false);
        
        infoDialogKey = dialogKey;
        
        infoDialogBuilder.setPositiveButton("OK", new SettingsInfoOkListener(this));
        infoDialog = infoDialogBuilder.create();
        
        return infoDialog;
    }
    
    /**
     * Enables camera dependant setting controls.
     */
    final void enableCameraPrefs()
    {
        // Each findPreference result is used without a null check, so these four keys must exist
        // in R.xml.preferences.
        Preference facePref = (Preference)getPreferenceScreen().findPreference("face_recognition");
        facePref.setEnabled(true);
        facePref.setSummary("Start training mode");
        
        Preference levelPref = (Preference)getPreferenceScreen().findPreference("security_level");
        levelPref.setEnabled(true);
        levelPref.setSummary("Set security level of face recognition");
        
        Preference resolutionPref = (ListPreference)getPreferenceScreen().findPreference("camera_resolution");
        resolutionPref.setEnabled(true);
        resolutionPref.setSummary("Set resolution of camera capture");
        
        Preference rotationPref = (Preference)getPreferenceScreen().findPreference("camera_rotation");
        rotationPref.setEnabled(true);
        rotationPref.setSummary("Set displacement of camera view");
    }
    
    /**
     * Disables camera dependant setting controls.
     * @param message disabled summary text
     */
    final void disableCameraPrefs(String message)
    {
        Preference facePref = (Preference)getPreferenceScreen().findPreference("face_recognition");
        facePref.setEnabled(false);
        facePref.setSummary(message);
        
        Preference levelPref = (Preference)getPreferenceScreen().findPreference("security_level");
        levelPref.setEnabled(false);
        levelPref.setSummary(message);
        
        Preference resolutionPref = (ListPreference)getPreferenceScreen().findPreference("camera_resolution");
        resolutionPref.setEnabled(false);
        resolutionPref.setSummary(message);
        
        Preference rotationPref = (Preference)getPreferenceScreen().findPreference("camera_rotation");
        rotationPref.setEnabled(false);
        rotationPref.setSummary(message);
     }
    
    /**
     * Reads stored camera resolutions.
     * @return string containing setting values and entries
     */
    private String readResolutionsFile()
    {
        String file;
        // The buffer is sized in bytes but filled with chars; for single-byte text such as
        // "640x480,320x240" both counts match.
        char[] content = new char[(int)resolutionsFile.length()];
        
        InputStream iStream = null;
        InputStreamReader iStreamReader = null;
        
        try 
        {
            iStream = new FileInputStream(resolutionsFile);
            iStreamReader = new InputStreamReader(iStream);
            iStreamReader.read(content); 
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            try 
            {
                // If the stream failed to open, iStreamReader is still null here and close throws
                // NullPointerException, which this catch does not take.
                iStreamReader.close();
                iStream.close();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
        
        file = new String(content);
        
        return file;
    }
    
    /**
     * Stores camera resolutions.
     * @param resolutionsString string containing setting values and entries
     */
    public final void saveResolutions(String resolutionsString)
    {        
        OutputStream oStream = null;
        OutputStreamWriter oStreamWriter = null;
        
        try 
        {
            // createNewFile returns false when the file already exists; FileOutputStream then
            // truncates it, so the content is always replaced.
            resolutionsFile.createNewFile();
            oStream = new FileOutputStream(resolutionsFile);
            oStreamWriter = new OutputStreamWriter(oStream);
            oStreamWriter.write(resolutionsString);
            oStreamWriter.flush();
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        } 
        finally
        {
            try 
            {
                oStreamWriter.close();
                oStream.close();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Reads camera resolutions and populates resolution preference.
     */
    private void populateResolutions()
    {
        // Entries and values are the same comma-separated strings, so the stored value is the
        // label the user sees, e.g. "640x480".
        String file = readResolutionsFile();
        String[] entries = file.split(",");
        String[] entryValues = new String[entries.length];
        
        for (int i = 0; i < entries.length; i++)
        {
            entryValues[i] = entries[i];
        }
        
        // resolution preference
        resolutionPreference = (ListPreference)getPreferenceScreen().findPreference("camera_resolution");
        resolutionPreference.setEntries(entries);
        resolutionPreference.setEntryValues(entryValues);
        
        // enable camera dependant controls
        enableCameraPrefs();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
        lockHelper = new LockMethodHelper(this);
                
        // attempt to restore resolutions list
        if (savedInstanceState != null)
        {
            // The "values" key holds getEntryValues and the "entries" key holds getEntries, and
            // both are crossed again below, so labels and values end up in their original places.
            CharSequence[] entries = savedInstanceState.getCharSequenceArray("camera_resolution_values"); 
            CharSequence[] entryValues = savedInstanceState.getCharSequenceArray("camera_resolution_entries"); 
            
            if (entryValues != null)
            {
                // Only entryValues is checked; a bundle with the entries array but not the other
                // would pass null to setEntryValues.
                resolutionPreference = (ListPreference)getPreferenceScreen().findPreference("camera_resolution");
                resolutionsRestored = true;
                resolutionPreference.setEntries(entryValues);
                resolutionPreference.setEntryValues(entries);
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        
        // save resolutions list
        if (resolutionPreference != null)
        {
            // Saved only once the list has been filled in this instance; otherwise the next
            // onCreate rebuilds it from the file.
            savedInstanceState.putCharSequenceArray("camera_resolution_values", resolutionPreference.getEntryValues()); 
            savedInstanceState.putCharSequenceArray("camera_resolution_entries", resolutionPreference.getEntries());
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        
        switch(id)
        {
            // The ids match showDialog calls in onSharedPreferenceChanged: 0 lockscreen, 1
            // notification, 2 liveness, 3 lock delay.
            case 0:
                dialog = createInfoDialog("lockscreen_info", R.string.lockscreen_info);
                break;
            case 1:
                dialog = createInfoDialog("notification_info", R.string.notification_info);
                break;
            case 2:
                dialog = createInfoDialog("liveness_info", R.string.liveness_info);
                break;
            case 3:
                dialog = createInfoDialog("lockdelay_info", R.string.lockdelay_info);
                break;
            default:
                dialog = null;
                break;
        }
        
        return dialog;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
                
        // release the camera
        if (camera != null)
            camera.release();
        
        // Unregistered in onPause and registered again in onResume, so service intents are never
        // sent while the screen is in the background.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        
        (getPreferenceScreen().findPreference("email")).setOnPreferenceClickListener(null);
        (getPreferenceScreen().findPreference("password")).setOnPreferenceClickListener(null);
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
                
        int cameraCount;
        CameraInfo camInfo;
                
        // get the first frontal camera to initialize it
        camInfo = new CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
                
        // -1 means no front camera; all camera controls stay disabled and no resolution file is
        // touched.
        cameraIndex = -1;
        for (int i = 0; i < cameraCount; i++) 
        {
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == (Camera.CameraInfo.CAMERA_FACING_FRONT))
            {
                cameraIndex = i;
                break;
            }
        }
                
        if (cameraIndex == -1)
        {
            disableCameraPrefs("No frontal camera found");
        }
        else
        {
            // resolutionsFile is assigned only when a front camera exists, so the read and save
            // paths need this branch to have run first.
            resolutionsFile = new File(getFilesDir().getAbsolutePath() + "/" + resolutionsFileName);
                    
            // no resolutions saved, start asynchronous camera thread
            if (!resolutionsFile.exists())
            {
                // Orientation is stored only on the first probe; afterwards the saved value is
                // kept even if cameras change.
                prefsEditor = getPreferenceScreen().getSharedPreferences().edit();
                prefsEditor.putInt("camera_orientation", camInfo.orientation);
                prefsEditor.apply();
            
                disableCameraPrefs("Waiting for the camera");
                // The probe runs on its own thread so opening the camera does not block the UI;
                // the controls stay disabled until it is done.
                new Thread(null, resolutionLoadTask, "getCamRes").start();
            }
            else
            {                
                // resolutions already restored from saved instance (orientation change)
                if (resolutionsRestored)
                {
                    // The restored list is already set on the preference, so only its enabled
                    // state and summary need updating here.
                    getPreferenceScreen().findPreference("camera_resolution").setEnabled(true);
                    getPreferenceScreen().findPreference("camera_resolution").setSummary("Set resolution of camera capture");
                }
                else
                {
                    getPreferenceScreen().findPreference("camera_resolution").setEnabled(false);
                    getPreferenceScreen().findPreference("camera_resolution").setSummary("Waiting for the camera");
                
                    populateResolutions();
                }
            }       
        }
        
        // register for setting change listener
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        // check if locking is enabled
        if (!lockHelper.isLockMethodSet())
        {
            Toast.makeText(getBaseContext(), R.string.set_locking_method, Toast.LENGTH_LONG).show();
            
            // disable service controls
            getPreferenceScreen().findPreference("service_checkbox").setEnabled(false);
            getPreferenceScreen().findPreference("service_bootstart").setEnabled(false);
        }
        else
        {
            // enable service start/stop control
            Preference serviceCheckboxPreference = getPreferenceScreen().findPreference("service_checkbox");
            serviceCheckboxPreference.setEnabled(true);
            
            // notification preference, disable if service is on
            if (((CheckBoxPreference)serviceCheckboxPreference).isChecked())
            {
                // While the service runs, notification visibility is locked so the style can't
                // change under a live notification.
                Preference notificationPreference = getPreferenceScreen().findPreference("notification_visibility");
                notificationPreference.setEnabled(false);
                notificationPreference.setSummary("Disable service first");
            }
            else
            {
                Preference notificationPreference = getPreferenceScreen().findPreference("notification_visibility");
                notificationPreference.setEnabled(true);
                notificationPreference.setSummary("Set visibility of service notification");
            }
            
            // service on boot control
            getPreferenceScreen().findPreference("service_bootstart").setEnabled(true);
        }
	
        // some link buttons/controls
        Preference emailPreference = (Preference)getPreferenceScreen().findPreference("email");
        emailPreference.setOnPreferenceClickListener(new EmailClickListener(this));
        
        Preference facebookPreference = (Preference)getPreferenceScreen().findPreference("facebook");
        facebookPreference.setOnPreferenceClickListener(new FacebookClickListener(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // service start/stop control
        if (key.equals("service_checkbox"))
        {   
            Intent serviceIntent = serviceIntent();
            // The service tells the message apart by which boolean extra is present; each branch
            // adds a different one.
            serviceIntent.putExtra("applock_start", true); // message for the service
            
            if (sharedPreferences.getBoolean(key, false))
            {
                startService(serviceIntent);
                
                // disable notification style while the service is on
                Preference notificationPreference = getPreferenceScreen().findPreference("notification_visibility");
                notificationPreference.setEnabled(false);
                notificationPreference.setSummary("Disable service first");
            }
            else
            {
                stopService(serviceIntent);
                
                Preference notificationPreference = getPreferenceScreen().findPreference("notification_visibility");
                notificationPreference.setEnabled(true);
                notificationPreference.setSummary("Set visibility of service notification");
            }
        }
        // delay setting changed
        else if (key.equals("lock_delay"))
        {
            Intent serviceIntent = serviceIntent();
            serviceIntent.putExtra("delay_changed", true); // message for the service
            
            // Delay and lockscreen changes reach the service only if it is on; otherwise it reads
            // the new value at its next start.
            if (sharedPreferences.getBoolean("service_checkbox", false))
            {
                startService(serviceIntent);
            }
            
            // Each info dialog is shown until its key becomes true in the preferences; it is never
            // set in this file.
            if (!sharedPreferences.getBoolean("lockdelay_info", false))
            {
                showDialog(3);
            }
        }
        // lockscreen setting changed
        else if (key.equals("lockscreen"))
        {
            Intent serviceIntent = serviceIntent();
            serviceIntent.putExtra("lockscreen_changed", true); // message for the service
            
            if (sharedPreferences.getBoolean("service_checkbox", false))
            {
                startService(serviceIntent);
            }
            
            if (sharedPreferences.getBoolean("lockscreen", false) && !sharedPreferences.getBoolean("lockscreen_info", false))
            {
                showDialog(0);
            }
        }
        // notification visibility setting change
        else if (key.equals("notification_visibility"))
        {            
            // Defaults to "show", so the info dialog appears only after an explicit choice of
            // "gone".
            if (sharedPreferences.getString("notification_visibility", "show").equals("gone"))
            {
                if (!sharedPreferences.getBoolean("notification_info", false))
                {
                    showDialog(1);
                }
            }
        }
        else if (key.equals("liveness"))
        {
            if (sharedPreferences.getBoolean("liveness", false) && !sharedPreferences.getBoolean("liveness_info", false))
            {
                showDialog(2);
            }
        }
        // otherwise do nothing
    }
}
