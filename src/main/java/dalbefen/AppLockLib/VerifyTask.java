package dalbefen.AppLockLib;

import android.os.AsyncTask;

import dalbefen.Lib.VerificationAPI;
import dalbefen.Lib.VerifyResult;

//used for doing the processing in separate thread (Asynctask)
class VerifyTask extends AsyncTask {
	final VerifyActivity owner;

	VerifyTask(VerifyActivity verifyActivity, VerifyState state) {
		owner = verifyActivity;
		this.state = state;
	}
	VerifyState state;


	@Override
	protected Object doInBackground(Object... params) {
		return verifyFrame((Void[]) params);
	}

	protected VerifyResult verifyFrame(Void... arg0) {
		VerifyResult result = VerificationAPI.verify(state.buffer);
		// Details are read right after verify, for the hints on DENY.
		state.lastResult = VerificationAPI.getDetails();

		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((VerifyResult) result);
	}

	protected void applyResult(VerifyResult result) {
		if (result != null) {
			//unlock if everything ok
			if (result == VerifyResult.ALLOW) {
				// The cooldown is cancelled so that it does not act on a screen that has closed.
				state.handler.removeCallbacks(owner.cooldownRunnable);
				owner.onUnlocked();
				//keep verifying while the verification period has not ended
			} else if (owner.verifyEnabled) {

				if (result == VerifyResult.DENY) {
					//start the cooldown after the first unsuccessful verification
					if (!state.cooldownStarted) {

						// 3000 ms after the first DENY, denied frames stop being checked.
						state.handler.postDelayed(owner.cooldownRunnable, 3000);

						state.cooldownStarted = true;
					}

					//visualization of hints for user
					if (state.lastResult.faceResult == VerifyResult.ALLOW) {
						// The flags only ever become true and stay so for this surface.
						state.faceAllowed = true;
						state.view.blinkHint = true;
					} else if (state.lastResult.livenessResult == VerifyResult.ALLOW) {
						state.liveAllowed = true;
						state.view.blinkHint = false;
					} else {
						state.view.blinkHint = false;
					}

					state.view.state = state.view.stateRecognizing;
					state.view.invalidate();
					// The buffer is queued again only while checking goes on; after ALLOW or the
					// end nothing more is read.
					state.camera.addCallbackBuffer(state.buffer);
				}

				//no face -> no hints for user
				else {

					state.view.state = state.view.stateShowFace;
					state.view.invalidate();
					state.camera.addCallbackBuffer(state.buffer);
				}
				//verification period is over: open the password screen
			} else {
				// From here on the password intent carries faceVerify and liveVerify.
				state.verified = true;
				if (!state.faceAllowed) {
					state.view.state = state.view.stateFailed;
				} else {
					state.view.state = state.view.stateLivenessFailed;
				}
				// Waits 500 ms so that the final state can be drawn before the password screen
				// opens.
				owner.handler.postDelayed(owner.clickPasswordRunnable, 500);
				state.view.invalidate();
			}
		}
	}

}
