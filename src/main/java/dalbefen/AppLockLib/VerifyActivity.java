/*
 * Base lock screen that checks the user's face from camera frames. onResume builds a
 * VerificationConfig from preferences and starts the camera. prepareSurface makes a fresh
 * VerifyState with one frame buffer, and each preview frame starts a VerifyTask. A match calls
 * onUnlocked; the first failed match posts cooldownRunnable. Once that runnable clears
 * verifyEnabled, the next result marks the state verified and posts clickPasswordRunnable to open
 * the password screen. onPause cancels both runnables and releases the camera and the library.
 */
package dalbefen.AppLockLib;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import dalbefen.Lib.EnrollMode;
import dalbefen.Lib.LivenessLevel;
import dalbefen.Lib.ModelUpdateStatus;
import dalbefen.Lib.SecurityLevel;
import dalbefen.Lib.VerificationAPI;
import dalbefen.Lib.VerificationConfig;

public abstract class VerifyActivity extends CameraActivity  {
	protected Button passwordButton;   //The button for password/pattern verification
	private VerificationConfig config;
	private VerifyState verifyState;   //Used for separating the state for the AsyncTask
	boolean verifyEnabled = true;      //Cleared when the verification cooldown ends
	Handler handler;                    //Used for delayed operations
	protected BypassChecker bypassChecker;
	private Intent launchIntent;       //The intent started by the password button

	//Abstract methods, override in your implementation of VerifyActivity
	protected abstract Intent createPasswordIntent();

	public abstract Intent createUnlockIntent();


	/**
	 * VerifyTask posts this 3000 ms after the first DENY and removes it on ALLOW.
	 */
	public Runnable cooldownRunnable = new CooldownRunnable(this);
	/**
	 * VerifyTask posts this 500 ms after the verification period ends; it presses passwordButton.
	 */
	public Runnable clickPasswordRunnable = new PasswordClickRunnable(this);


	//OnClick for passwordButton
	public void clickPasswordButton(View view){
		// Both pending runnables are removed so neither fires after this screen has moved on.
		handler.removeCallbacks(cooldownRunnable);
		handler.removeCallbacks(clickPasswordRunnable);
		launchIntent = createPasswordIntent();
		// The face and liveness results are passed only once the verification period has ended for
		// this state.
		if(verifyState != null && verifyState.verified){
			launchIntent.putExtra("faceVerify", verifyState.faceAllowed);
			launchIntent.putExtra("liveVerify", verifyState.liveAllowed);
		}
		startActivity(launchIntent);

		finish();
	}

	//Called when camera detects an unlocking face
	protected void onUnlocked(){

		// The unlock intent is started as a service and carries unlocked=true.
		Intent unlockIntent = createUnlockIntent();
		unlockIntent.putExtra("unlocked", true);
		// After a model update, the stored face_recognition count goes up by one (for example, 5
		// becomes 6); a missing value counts as 0.
		if (VerificationAPI.updateModel(this) == ModelUpdateStatus.OK) {
			Toast.makeText(this, "Face model updated!", Toast.LENGTH_LONG).show();
			final int faceCount = prefs.getInt("face_recognition", 0);
			prefs
					.edit()
					.putInt("face_recognition", faceCount + 1)
					.apply();
		}
		startService(unlockIntent);
		finish();
	}

	@Override
	public void onBackPressed()
	{

		Intent home = new Intent();
		home.setAction(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);

		// If the resolved activity's name contains ResolverActivity, this screen is not finished
		// after starting home.
		ResolveInfo info = getPackageManager( ).resolveActivity( home, PackageManager.MATCH_DEFAULT_ONLY );

		startActivity(home);
		if( ! info.activityInfo.name.contains("ResolverActivity") ) {
			finish();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutIds.verify);
		preview = (Preview) findViewById(ViewIds.VerifyPreview);
		super.onCreate(savedInstanceState);
		bypassChecker = new BypassChecker(this, prefs);
		passwordButton = (Button) findViewById(ViewIds.PasswordButton);
		// With visible_bypass off, the whole button bar is hidden, or just the password button
		// when the layout has no bar.
		if (!prefs.getBoolean("visible_bypass", true)){
			LinearLayout buttonBar = (LinearLayout) findViewById(ViewIds.buttonBar);
			
			if(buttonBar != null) {
				buttonBar.setVisibility(View.GONE);
			} else {
				passwordButton.setVisibility(View.GONE);
			}
		}

		// onPause and prepareSurface both use this handler.
		handler = new Handler();
		overlay.setOnLongClickListener(new PasswordLongClickListener(this));
	}

	@Override
	protected void onDestroy(){
		
		super.onDestroy();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the cooldown and the delayed password click so neither runs while the screen is
		// paused.
		handler.removeCallbacks(cooldownRunnable);
		handler.removeCallbacks(clickPasswordRunnable);
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.setPreviewCallbackWithBuffer(null);
				cameraView.setCamera(null);
				camera.release();
				camera = null;

			} catch (RuntimeException ex) {
				// No camera
			}
		}
		VerificationAPI.release();

	}

	//Called for each camera preview frame
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The task reads verifyState.buffer. VerifyTask queues the buffer again only for DENY and
		// no-face results during the period, so frames stop after an unlock or once the period
		// ends.
		new VerifyTask(this, verifyState).execute(new Void[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a new verification period.
		verifyEnabled = true;
		// Pattern and PIN get their own labels; any other quality gets the password label.
		long quality = bypassChecker.getPasswordQuality();
		if(quality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING){
			passwordButton.setText(StringResourceIds.bypass_pattern);
		} else if(quality == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC){
			passwordButton.setText(StringResourceIds.bypass_PIN);
		} else {
			passwordButton.setText(StringResourceIds.bypass_password);
		}
		config = new VerificationConfig(getBaseContext());

		String levelStr = prefs.getString("security_level", "med");
		if(levelStr.equals("max")){
			config.securityLevel = SecurityLevel.MAXIMUM;
		} else if(levelStr.equals("low")){
			config.securityLevel = SecurityLevel.LOW;
		}

		levelStr = prefs.getString("liveness_status", "off");
		if(levelStr.equals("high")){
			config.livenessLevel = LivenessLevel.HIGH;
		} else if(levelStr.equals("low")){
			config.livenessLevel = LivenessLevel.LOW;
		}

		// auto_enroll defaults to true, so automatic enrollment is on unless the user turns it
		// off.
		if(prefs.getBoolean("auto_enroll", true)){
			config.enrollMode = EnrollMode.AUTOMATIC;
		}

		startCamera(config);

	}

	@Override
	protected void prepareSurface() {
		// A new state for each prepared surface clears cooldownStarted and the face, liveness and
		// verified flags left from any earlier period.
		verifyState = new VerifyState(this);
		verifyState.buffer = new byte[(int) (config.frameWidth
				* config.frameHeight * 1.5)];
		verifyState.cooldownStarted = false;
		verifyState.handler = handler;
		verifyState.camera = camera;
		verifyState.view = (DrawFaceDataVerify) overlay;
		verifyState.camera.addCallbackBuffer(verifyState.buffer);
		verifyState.faceAllowed = false;
		verifyState.liveAllowed = false;
		verifyState.verified = false;
	}
}
