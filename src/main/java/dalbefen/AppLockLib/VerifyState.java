package dalbefen.AppLockLib;

import android.hardware.Camera;
import android.os.Handler;

import dalbefen.Lib.VerificationDetails;

//Auxiliary class used for passing the values used by asyncTask onto the actual AsyncTask
class VerifyState {

	public byte[] buffer;
	/**
	 * Makes sure the cooldown timer is posted only once.
	 */
	public boolean cooldownStarted;
	public Handler handler;
	public Camera camera;
	public DrawFaceDataVerify view;
	public VerificationDetails lastResult;
	public boolean faceAllowed;
	public boolean liveAllowed;
	/**
	 * Set once the period ends, so the flags are passed to the password screen.
	 */
	public boolean verified;
	final VerifyActivity owner;

	VerifyState(VerifyActivity verifyActivity) {
		owner = verifyActivity;
	}

}
