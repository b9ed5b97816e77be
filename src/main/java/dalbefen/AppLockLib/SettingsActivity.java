package dalbefen.AppLockLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Generic frame work for preferences.
 */
@SuppressWarnings("deprecation")
public abstract class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{
    /**
     * The keys of the entries that need the front camera.
     */
    private static final String[] cameraKeys = {"face_recognition", "security_level", "liveness_status",
        "camera_resolution", "camera_rotation", "auto_enroll"};

    private AlertDialog.Builder infoDialogBuilder;
    /**
     * Both are overwritten by every createInfoDialog call and describe the dialog built last.
     */
    CheckBox dialogCheckBox;
    String dialogPrefKey;
    private Dialog infoDialog;
    
    /**
     * Shared with the dialog listeners, which store the "don't show again" state under
     * dialogPrefKey.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    
    /**
     * The four categories of the preferences, in order.
     */
    PreferenceCategory firstCategory;
    PreferenceCategory secondCategory;
    PreferenceCategory thirdCategory;
    PreferenceCategory fourthCategory;
    
    /**
     * Opens the front camera at cameraIndex off the UI thread and passes its preview sizes to
     * ResolutionSetter.
     */
    Runnable cameraProbeTask;
    /**
     * Index of the first front camera, or -1 with none; set in onResume before the probe starts.
     */
    int cameraIndex;
    /**
     * Volatile because the probe task assigns it on the "getCamRes" thread while ResolutionSetter
     * reads it on the UI thread.
     */
    volatile List previewSizes;
    
    private BypassChecker lockHelper;
    
    protected SettingsActivity()
    {
        cameraProbeTask = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Released as soon as the sizes are read, because an open camera blocks every
                    // other user of it.
                    Camera camera = Camera.open(cameraIndex);
                    previewSizes = camera.getParameters().getSupportedPreviewSizes();
                    camera.release();
                    // Preference views may only be changed on the UI thread, so the result is
                    // posted there.
                    runOnUiThread(new ResolutionSetter(SettingsActivity.this));
                }
                catch (RuntimeException e)
                {
                    // The camera is busy or missing: its entries stay disabled.
                }
            }
        };
    }
    
    /**
     * Service control.
     * @return intent used to start/stop service
     */
    public abstract Intent getServiceIntent();
    
    /**
     * Called when the service is switched on or off.
     */
    protected abstract void setServiceEnabled(boolean enabled);
    
    /**
     * @return intent that opens the setup of the lock method
     */
    protected abstract Intent getLockSetupIntent();
    
    /**
     * Builds one of the info dialogs; the key remembered in dialogPrefKey tells the listeners which
     * "seen" flag to write.
     */
    private Dialog createInfoDialog(String dialogKey, int resId)
    {
        // A fresh editor for each dialog; its listeners write through it.
        editor = prefs.edit();
        
        infoDialogBuilder = new AlertDialog.Builder(this);
        infoDialogBuilder.setTitle(StringResourceIds.info_dialog_title);
        
        // diag. view
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutIds.infodialog,(ViewGroup)findViewById(ViewIds.info_root));
        
        TextView textView = (TextView)layout.findViewById(ViewIds.info_text);
        textView.setText(resId);
        // The info text can be longer than the dialog, so it scrolls.
        textView.setMovementMethod(new ScrollingMovementMethod());
        dialogCheckBox = (CheckBox)layout.findViewById(ViewIds.info_check);
        
        // create dialog
        infoDialogBuilder.setView(layout);
        // Not cancelable, so the dialog can only be dismissed through its buttons, which handle
        // the checkbox.
        infoDialogBuilder.setCancelable(false);
        
        dialogPrefKey = dialogKey;
        
        // Only the bypass dialog gets a Skip button and an OK that also takes the lock setup
        // intent.
        if (dialogKey.equals("bypass_info"))
        {
            infoDialogBuilder.setPositiveButton(StringResourceIds.OK, new SaveAndStartListener(this, getLockSetupIntent()));
            infoDialogBuilder.setNegativeButton("Skip", new SkipCheckedListener(this));
        }
        else
        {
            infoDialogBuilder.setPositiveButton(StringResourceIds.OK, new SaveCheckedListener(this));
        }
        infoDialog = infoDialogBuilder.create();
        
        return infoDialog;
    }
    
    /**
     * Enables camera dependant setting controls.
     */
    final void enableAllPreferences()
    {
        for (String key : cameraKeys)
        {
            // findPreference gives null for a key missing from the screen, so every cameraKeys
            // entry must exist there.
            getPreferenceScreen().findPreference(key).setEnabled(true);
        }
        // updateSummaries gives the others theirs; this one has none
        getPreferenceScreen().findPreference("auto_enroll").setSummary(null);
    }
    
    /**
     * Disables camera dependant setting controls.
     * @param message disabled summary text
     */
    final void disableCameraPrefs(String message)
    {
        for (String key : cameraKeys)
        {
            Preference preference = getPreferenceScreen().findPreference(key);
            preference.setEnabled(false);
            preference.setSummary(message);
        }
     }
    
    /**
     * Shows the label of the chosen value of a list entry.
     */
    private void setListSummary(String key, String defaultValue, int entriesId, int valuesId)
    {
        String value = prefs.getString(key, defaultValue);
        CharSequence[] entries = getResources().getTextArray(entriesId);
        CharSequence[] values = getResources().getTextArray(valuesId);
        // A stored value with no matching entry leaves the previous summary in place.
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].toString().equals(value))
            {
                getPreferenceScreen().findPreference(key).setSummary(entries[i]);
            }
        }
    }
    
    /**
     * Shows the chosen values, the camera resolution, the lock method and the trained faces.
     */
    final void updateSummaries()
    {
        // Each default is what shows while the key has never been stored.
        setListSummary("notification_visibility", "show", ListResourceIds.NotificationList, ListResourceIds.NotificationValues);
        setListSummary("security_level", "med", ListResourceIds.SecurityLevelList, ListResourceIds.SecurityLevelValues);
        setListSummary("camera_rotation", "0", ListResourceIds.CameraRotationList, ListResourceIds.CameraRotationValues);
        setListSummary("lock_delay", "none", ListResourceIds.LockDelayList, ListResourceIds.LockDelayValues);
        setListSummary("liveness_status", "off", ListResourceIds.LivenessList, ListResourceIds.LivenessValues);
        setListSummary("lock_mode", "applock", ListResourceIds.LockModeList, ListResourceIds.LockModeValues);
        setListSummary("timeout", "5", ListResourceIds.LockTimeoutList, ListResourceIds.LockTimeoutValues);
        
        // Empty until a resolution has been stored.
        getPreferenceScreen().findPreference("camera_resolution").setSummary(prefs.getString("camera_resolution", ""));
        
        int quality = lockHelper.getPasswordQuality();
        Preference passwordPreference = getPreferenceScreen().findPreference("password");
        // A gesture (65536) shows not set; 262144 and up, alphabetic or alphanumeric, show
        // password.
        if (quality == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC)
            passwordPreference.setSummary(StringResourceIds.PIN);
        else if (quality >= DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC)
            passwordPreference.setSummary(StringResourceIds.password);
        else
            passwordPreference.setSummary(StringResourceIds.not_set);
        
        // The number of trained faces: 0 and 1 have their own texts, 3 shows through the
        // trained_faces format.
        int faces = prefs.getInt("face_recognition", 0);
        Preference facePreference = getPreferenceScreen().findPreference("face_recognition");
        if (faces == 0)
            facePreference.setSummary(StringResourceIds.not_trained);
        else if (faces == 1)
            facePreference.setSummary(StringResourceIds.trained_a_face);
        else
            facePreference.setSummary(getString(StringResourceIds.trained_faces, faces));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The preferences must be added before getPreferenceScreen is used below.
        addPreferencesFromResource(XmlResourceIds.preferences);
        
        prefs = PreferenceStore.getDefaultPrefs(this);
        lockHelper = new BypassChecker(this, prefs);
        
        // The screen's first four entries must be categories in this order, or the casts fail.
        firstCategory = (PreferenceCategory)getPreferenceScreen().getPreference(0);
        secondCategory = (PreferenceCategory)getPreferenceScreen().getPreference(1);
        thirdCategory = (PreferenceCategory)getPreferenceScreen().getPreference(2);
        fourthCategory = (PreferenceCategory)getPreferenceScreen().getPreference(3);
        
        // Registered for the life of the screen, so that a change made in CustomListPreference,
        // which is in front while this screen is paused, is heard too.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        
        switch(id)
        {
            // The ids match showDialog calls: 0 lockscreen, 1 notification, 2 liveness, 3 the
            // backup password.
            case 0:
                dialog = createInfoDialog("lockscreen_info", StringResourceIds.lockscreen_info);
                break;
            case 1:
                dialog = createInfoDialog("notification_info", StringResourceIds.notification_info);
                break;
            case 2:
                dialog = createInfoDialog("liveness_info", StringResourceIds.liveness_info);
                break;
            case 3:
                dialog = createInfoDialog("bypass_info", StringResourceIds.bypass_info);
                break;
            // An unknown id creates no dialog.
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
        
        // The password click listener is removed while paused and set again at the end of
        // onResume.
        getPreferenceScreen().findPreference("password").setOnPreferenceClickListener(null);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // The lock setup opens after the bypass info, until its box is ticked.
        if (!prefs.getBoolean("bypass_info", false))
        {
            showDialog(3);
        }
        else
        {
            startActivity(getLockSetupIntent());
        }
        // true: the click is handled here.
        return true;
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
                
        int cameraCount;
        CameraInfo camInfo;
        
        updateSummaries();
                
        // get the first frontal camera to initialize it
        camInfo = new CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
                
        // -1 means no front camera; all camera controls stay disabled and no resolution file is
        // touched.
        cameraIndex = -1;
        for (int i = 0; i < cameraCount; i++) 
        {
            // camInfo keeps the last camera read, so after the loop it holds the front camera's
            // data used for the orientation below.
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == (Camera.CameraInfo.CAMERA_FACING_FRONT))
            {
                cameraIndex = i;
                break;
            }
        }
                
        if (cameraIndex == -1)
        {
            disableCameraPrefs(getString(StringResourceIds.no_front_cam));
        }
        else
        {
            // no resolutions saved, start asynchronous camera thread
            if (!ResolutionStore.hasResolutions(this))
            {
                // Orientation is stored only on the first probe; afterwards the saved value is
                // kept even if cameras change.
                editor = prefs.edit();
                editor.putInt("camera_orientation", camInfo.orientation);
                editor.apply();
            
                disableCameraPrefs(getString(StringResourceIds.camera_waiting));
                // The probe runs on its own thread so opening the camera does not block the UI;
                // the controls stay disabled until it is done.
                new Thread(null, cameraProbeTask, "getCamRes").start();
            }
            else
            {                
                // Resolutions are already stored, so the controls enable without opening the
                // camera.
                enableAllPreferences();
            }       
        }
        
        // check if locking is enabled
        if (!lockHelper.isLockMethodSet())
        {
            // Without a password or gesture key the service controls stay disabled until one is
            // set.
            Toast.makeText(getBaseContext(), StringResourceIds.set_locking_method, Toast.LENGTH_LONG).show();
            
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
            // While the service runs, notification visibility is locked so the style can't
            // change under a live notification.
            getPreferenceScreen().findPreference("notification_visibility").setEnabled(!((CheckBoxPreference)serviceCheckboxPreference).isChecked());
            
            // service on boot control
            getPreferenceScreen().findPreference("service_bootstart").setEnabled(true);
        }
	
        // Set last, matching its removal in onPause.
        getPreferenceScreen().findPreference("password").setOnPreferenceClickListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // A null key reports that the whole file was cleared; it is ignored and no summary is
        // refreshed.
        if (key == null)
        {
            return;
        }
        // service start/stop control
        if (key.equals("service_checkbox"))
        {   
            Intent serviceIntent = getServiceIntent();
            
            // The new value decides, so start and stop always follow the box.
            if (sharedPreferences.getBoolean(key, false))
            {
                startService(serviceIntent);
                setServiceEnabled(true);
            }
            else
            {
                stopService(serviceIntent);
                setServiceEnabled(false);
            }
            // disable notification style while the service is on
            getPreferenceScreen().findPreference("notification_visibility").setEnabled(!sharedPreferences.getBoolean(key, false));
        }
        // delay setting changed
        else if (key.equals("lock_delay"))
        {
            Intent serviceIntent = getServiceIntent();
            serviceIntent.putExtra("delay_changed", true); // message for the service
            
            // Delay and lockscreen changes reach the service only if it is on; otherwise it reads
            // the new value at its next start.
            if (sharedPreferences.getBoolean("service_checkbox", false))
            {
                startService(serviceIntent);
            }
        }
        // lockscreen setting changed
        else if (key.equals("lock_mode"))
        {
            Intent serviceIntent = getServiceIntent();
            serviceIntent.putExtra("lockscreen_changed", true); // message for the service
            
            if (sharedPreferences.getBoolean("service_checkbox", false))
            {
                startService(serviceIntent);
            }
            
            // The info appears on a switch to lockscreen, until lockscreen_info is stored.
            if (sharedPreferences.getString("lock_mode", "applock").equals("lockscreen") && !sharedPreferences.getBoolean("lockscreen_info", false))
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
        else if (key.equals("liveness_status"))
        {
            // Any liveness value but "off" shows the info until liveness_info is stored.
            if (!sharedPreferences.getString("liveness_status", "off").equals("off") && !sharedPreferences.getBoolean("liveness_info", false))
            {
                showDialog(2);
            }
        }
        // device admin rights: asked for when ticked, given up when unticked
        else if (key.equals("admin_rights"))
        {
            DevicePolicyManager policyManager = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName admin = new ComponentName(this, AdminReceiver.class);
            // Only a change against the current admin state acts; ticking while already admin
            // starts nothing.
            boolean active = policyManager.isAdminActive(admin);
            if (sharedPreferences.getBoolean(key, false) && !active)
            {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(StringResourceIds.admin_description));
                startActivity(intent);
            }
            else if (!sharedPreferences.getBoolean(key, false) && active)
            {
                // Giving up admin rights needs no confirmation from the user.
                policyManager.removeActiveAdmin(admin);
            }
        }
        // otherwise do nothing
        updateSummaries();
    }
}
