/*
 * Base screen for adding faces to the verification model from camera frames. onResume builds a
 * VerificationConfig from the security_level and liveness_status preferences and starts the
 * camera. prepareSurface then creates a TrainingState with one frame buffer, and each preview
 * frame launches a TrainingTask that acts on that state. The add and reset buttons only set
 * request flags, which a later task consumes. onPause releases the camera and the library and
 * saves the face count and the last training time, which prepareSurface reads back.
 */
package dalbefen.AppLockLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import dalbefen.Lib.LivenessLevel;
import dalbefen.Lib.SecurityLevel;
import dalbefen.Lib.VerificationAPI;
import dalbefen.Lib.VerificationConfig;

public abstract class TrainingActivity extends CameraActivity 
{
	/**
	 * Null until prepareSurface runs; each call to prepareSurface creates a new state, so earlier
	 * add or reset requests are dropped.
	 */
	protected TrainingState trainingState;
	protected SharedPreferences.Editor editor;
	/**
	 * Set in onCreateDialog and read by InfoOkListener and InfoHelpListener when a dialog button
	 * is pressed.
	 */
	CheckBox infoCheckBox;
	private int faceCount;
	private VerificationConfig config;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog infoDialog;


	
	/**
	 * The null check covers presses before prepareSurface has created the state. TrainingTask
	 * handles resetRequested only when no add is pending.
	 */
	public void clickResetButton(View view){
		if(trainingState != null) {
			trainingState.resetRequested = true;
		}
	}

	/**
	 * Sets addRequested; TrainingTask keeps retrying enrollment on each frame until one enrolls.
	 */
	public void clickAddButton(View view){
		if(trainingState != null) {
			if (!trainingState.addRequested) {
				trainingState.addRequested = true;
			}
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and preview are set before super.onCreate, so they already exist while it
		// runs; prefs and overlay are used only after it returns.
		setContentView(LayoutIds.training);
		preview = (Preview) findViewById(ViewIds.Preview);
		
		super.onCreate(savedInstanceState);
		editor = prefs.edit();
		overlay.setKeepScreenOn(true);
		overlay.setOnLongClickListener(new ResetOnLongClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id){

		// The dialog is built the same way for any id. It cannot be cancelled, so it closes only
		// through the OK or help buttons, whose listeners read infoCheckBox.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(StringResourceIds.info_dialog_title);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(LayoutIds.infodialog, (ViewGroup) findViewById(ViewIds.info_root));
		TextView infoText = (TextView) dialogView.findViewById(ViewIds.info_text);
		infoText.setText(StringResourceIds.training_info);
		infoText.setMovementMethod(new ScrollingMovementMethod());
		infoCheckBox = (CheckBox) dialogView.findViewById(ViewIds.info_check);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(StringResourceIds.OK, new InfoOkListener(this));
		dialogBuilder.setNeutralButton(StringResourceIds.online_help, new InfoHelpListener(this));
		
		
		infoDialog = dialogBuilder.create();
		
		return infoDialog;


	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			try {
				// Frames, the callback and the view are detached before release, and camera is
				// then cleared so a repeated pause skips this block.
				camera.stopPreview();
				camera.setPreviewCallbackWithBuffer(null);
				cameraView.setCamera(null);
				camera.release();
				camera = null;

			} catch (RuntimeException ex) {
				// No camera
			}
		}
		// The count is read before release. A value of -1 is not stored, so face_recognition keeps
		// its last value.
		faceCount = VerificationAPI.getFaceCount();
		VerificationAPI.release();
		if (faceCount != -1) {
			editor.putInt("face_recognition", faceCount);
			editor.apply();
		}
		// Saves the last training time, which prepareSurface reads back as dbUpdate.
		if (trainingState != null)
			editor.putString("dbUpdate", trainingState.lastTrained).apply();

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog){
		Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
		Resources res = getResources();
		positive.setBackgroundDrawable(res.getDrawable(DrawableIds.btn_default));
		((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundDrawable(res.getDrawable(DrawableIds.btn_default));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is shown on every resume until one of its buttons is pressed with the check
		// box ticked.
		if(!prefs.getBoolean("training_info", false)){
			showDialog(0);
		}
		config = new VerificationConfig(getBaseContext());
		// Values other than max and low (the default is med) keep the config's own security level;
		// liveness likewise changes only for high or low.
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

		// config must be built before this point, because prepareSurface sizes the buffer from it.
		startCamera(config);
	}

	@Override
	protected void prepareSurface() {
		trainingState = new TrainingState(this);
		// The buffer holds width times height times 1.5 bytes; for example, 320x240 gives 115200.
		trainingState.buffer = new byte[(int) (config.frameWidth
				* config.frameHeight * 1.5)];
		trainingState.camera = camera;
		trainingState.view = (DrawFaceDataTraining) overlay;
		trainingState.trainedCount = VerificationAPI.getFaceCount();
		trainingState.lastTrained = prefs.getString("dbUpdate", getString(StringResourceIds.not_trained));
		// This is the only buffer queued; TrainingTask.showTrainingResult queues it again after
		// each frame is handled.
		trainingState.camera.addCallbackBuffer(trainingState.buffer);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame array is not passed on; the task reads trainingState.buffer instead.
		new TrainingTask(this, trainingState).execute(new Void[0]);
	}

}
