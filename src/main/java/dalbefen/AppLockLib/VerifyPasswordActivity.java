/*
 * Shows a password or PIN prompt over an on-screen keyboard and, once the entry matches, may count
 * a face enrollment or clear a stored liveness status, then starts the subclass's result intent as
 * a service with unlocked set. onCreate picks the keyboard from the password quality BypassChecker
 * reports, onEditorAction checks the entry, and onResume shows or hides the enroll and liveness
 * options from the faceVerify and liveVerify extras, which onNewIntent refreshes.
 */
package dalbefen.AppLockLib;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dalbefen.Lib.VerificationAPI;
import dalbefen.Lib.VerificationResult;

/**
 * Asks for the backup password or PIN and unlocks when it matches.
 */
public abstract class VerifyPasswordActivity extends Activity
    implements TextView.OnEditorActionListener {

    protected CheckBox enrollConfirm;
    private CheckBox livenessConfirm;
    protected SharedPreferences prefs;
    protected boolean faceVerify;
    protected boolean liveVerify;    
    
    private int verifyType;
    private PasswordEntryKeyboardView keyboardView;
    private TextView headerView;
    private TextView passwordField;
    private BypassChecker verifier;
    private PasswordKeyboardHandler keyboardHandler;
    private Boolean isPasswordMode;
    
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        
        // Home is started in every case; when no default home app is set, resolveActivity returns
        // the system chooser, whose class name contains ResolverActivity, and this activity is
        // then kept rather than finished.
        ResolveInfo res = getPackageManager().resolveActivity(startMain, PackageManager.MATCH_DEFAULT_ONLY);
        
        startActivity(startMain);
        
        if (!res.activityInfo.name.contains("ResolverActivity")) {
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int mode;
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.password);
        // FLAG_ALT_FOCUSABLE_IM keeps this focusable window from interacting with the system input
        // method, so the entry is typed only on keyboardView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, 
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        prefs = PreferenceStore.getDefaultPrefs(this);
        verifier = new BypassChecker(this, prefs);
        
        keyboardView = (PasswordEntryKeyboardView)findViewById(ViewIds.keyboard);
        passwordField = (TextView)findViewById(ViewIds.passwordEntry);
        passwordField.setOnEditorActionListener(this);
        headerView = (TextView) findViewById(ViewIds.headerText);
        

        this.verifyType = verifier.getPasswordQuality();
        
        keyboardHandler = new PasswordKeyboardHandler(this, keyboardView, passwordField);
        
        // Only alphabetic and alphanumeric qualities count as password mode; the same flag later
        // picks the wrong-password or wrong-PIN header.
        isPasswordMode = (DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == verifyType)||
    	    	(DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == verifyType);        
        
        // Key press vibration pattern, if vibration is enabled
        keyboardHandler.loadVibratePattern(verifier.isVibrationEnabled() ? ListResourceIds.config_virtualKeyVibePattern : 0);
        
        // Pick the keyboard for the password type; anything but an alphabetic
        // or alphanumeric password gets the PIN keyboard.
        if (isPasswordMode) {
            mode = 0;
            headerView.setText(StringResourceIds.lockpassword_enter_password_header);
        } else {
            mode = 1;
            headerView.setText(StringResourceIds.lockpassword_enter_pin_header);
        }
        keyboardHandler.setMode(mode);
       

        keyboardView.requestFocus();
        
        enrollConfirm = (CheckBox) findViewById(ViewIds.enrollConfirmBox);
        livenessConfirm = (CheckBox) findViewById(ViewIds.livenessConfirmBox);
        
		Intent intent = getIntent();
		// Both flags default to true when the intent lacks the extras; onResume, which runs after
		// onCreate, reads them.
		faceVerify = intent.getBooleanExtra("faceVerify", true);
		liveVerify = intent.getBooleanExtra("liveVerify", true);
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter from the keyboard arrives with action id 0 (EditorInfo.IME_NULL); any other editor
        // action is left to default handling.
        if (actionId != 0)  {
            return false;
        }
        // Enter calls this on key down and again on key up; the entry is taken once, on key down.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        
        String password = passwordField.getText().toString();
        
        // A wrong entry swaps the header to the wrong-entry text and clears the field, and the
        // event is still consumed.
        if (verifier.checkPassword(password)) {
        	finishVerification();
            return true;
        } else {
            if (isPasswordMode) {
                headerView.setText(StringResourceIds.lockpassword_wrong_password_header);
            } else {
                headerView.setText(StringResourceIds.lockpassword_wrong_pin_header);
            }
            passwordField.setText("");
        }
            
        return true;
    }
    
    private void finishVerification() {
        
        // If both boxes are checked only enrollment runs, since the liveness branch is an else;
        // the face_recognition count grows only when enrollLastFace returns OK.
        if (enrollConfirm.isChecked()) { //Enroll new face now
        	if (VerificationAPI.enrollLastFace(this) == VerificationResult.OK) {
        		//Count successful enrollments
				int numberEnrolled = prefs.getInt("face_recognition", 0);
				prefs.edit().putInt("face_recognition", numberEnrolled + 1).apply();
        	}
        } else if (livenessConfirm.isChecked()) { //Request new liveness now
			prefs.edit().remove("liveness_status").apply();
        }
        
        // The subclass's intent gets unlocked=true and is passed to startService, so it must name
        // a service; the activity then finishes.
        Intent intent = createResultIntent();
        intent.putExtra("unlocked", true);
        startService(intent);
        finish();
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {    	
        super.onNewIntent(intent);
        
		// onNewIntent runs before onResume when the activity comes back, so these values decide
		// the options the next onResume shows; getIntent still returns the first intent.
		faceVerify = intent.getBooleanExtra("faceVerify", true);
		liveVerify = intent.getBooleanExtra("liveVerify", true);
    }
   
    @Override
    protected void onResume() {
    	super.onResume();
    	
        keyboardView.requestFocus();
        passwordField.requestFocus();
        
        // Without face unlock, liveness is hidden and auto-enroll shown only if a last face bitmap
        // exists; with face unlock and liveVerify, both are hidden and unchecked; with face unlock
        // alone, enroll is hidden and liveness shown.
        if (!faceVerify) { //Did unlock without Face rec?
        	livenessConfirm.setChecked(false);
        	findViewById(ViewIds.livenessLayout).setVisibility(View.GONE);
        	Bitmap b = VerificationAPI.getLastFaceBitmap(this);
        	// With a bitmap, enrollConfirm is not reset, so a box checked earlier stays checked.
        	if (b != null) { //If we have a bitmap, then use this so that we can auto-enroll
                ((ImageView)findViewById(ViewIds.faceImage)).setImageBitmap(b);
                findViewById(ViewIds.autoEnrollLayout).setVisibility(View.VISIBLE);
        	} else {
        		enrollConfirm.setChecked(false);
        		findViewById(ViewIds.autoEnrollLayout).setVisibility(View.GONE);
        	}
        } else { //Succeeded with face rec
        	if (liveVerify) {
        		enrollConfirm.setChecked(false);
        		livenessConfirm.setChecked(false);
        		findViewById(ViewIds.autoEnrollLayout).setVisibility(View.GONE);
        		findViewById(ViewIds.livenessLayout).setVisibility(View.GONE);
        	} else {
        		enrollConfirm.setChecked(false);
        		findViewById(ViewIds.autoEnrollLayout).setVisibility(View.GONE);
        		findViewById(ViewIds.livenessLayout).setVisibility(View.VISIBLE);
        	}
        }
    }
    /**
     * Supplies the intent that finishVerification marks with unlocked=true and passes to
     * startService.
     */
    protected abstract Intent createResultIntent();
}
