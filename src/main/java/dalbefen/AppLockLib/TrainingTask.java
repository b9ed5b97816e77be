/*
 * Processes one preview frame for training. runTraining runs on a background thread and works in
 * priority order: it enrolls the buffered frame if an add was requested, resets the model if a
 * reset was requested, or otherwise verifies the frame to choose the overlay's state.
 * showTrainingResult then runs on the UI thread, copies the count and time into the overlay,
 * redraws it and hands the buffer back to the camera.
 */
package dalbefen.AppLockLib;

import android.os.AsyncTask;
import android.text.format.Time;

import dalbefen.Lib.EnrollResult;
import dalbefen.Lib.VerificationAPI;
import dalbefen.Lib.VerificationDetails;
import dalbefen.Lib.VerifyResult;

// used for doing the processing in a separate thread (Asynctask)
class TrainingTask extends AsyncTask {
	final TrainingActivity owner;
	private TrainingState state;

	TrainingTask(TrainingActivity trainingActivity, TrainingState tState) {
		owner = trainingActivity;
		state = tState;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTraining((Void[]) params);
	}

	protected Integer runTraining(Void... arg0) {

		// adding faces to verification database if add button pushed
		if (state.addRequested) {

			// addRequested stays set until a result is DONE, so each later frame retries
			// enrollment.
			EnrollResult enrollResult = VerificationAPI.enroll(state.buffer);

			if (enrollResult == EnrollResult.DONE) {
				state.addRequested = false;
				state.trainedCount++;
				Time t = new Time();
				t.setToNow();
				// %x and %X format the current date and time for the locale.
				state.lastTrained = t.format("%x %X");
				// When view.pendingNext is set, this state change and the others below are
				// skipped.
				if (!state.view.pendingNext)
					state.view.state = state.view.stateDone;
			} else if (enrollResult == EnrollResult.KEEP_STILL) {
				// KEEP_STILL always sets the keep-still state, even when pendingNext is set.
				state.view.state = state.view.stateKeepStill;
			} else {
				if (!state.view.pendingNext)
					state.view.state = state.view.stateShowFace;
			}
		}

		// reseting face verification model if reset button pushed
		else if (state.resetRequested) {
			VerificationAPI.resetModel();
			state.trainedCount = 0;
			state.resetRequested = false;
			state.lastTrained = "";
		} else {
			// With neither add nor reset pending, the frame is verified to show whether the face
			// is already trained.
			VerifyResult livenessResult = VerificationAPI.verify(state.buffer);
			if (livenessResult == VerifyResult.ALLOW) {
				if (!state.view.pendingNext)
					state.view.state = state.view.stateTrained;
				state.view.livenessShown = true;

			} else if (livenessResult == VerifyResult.DENY) {
				VerificationDetails result = VerificationAPI.getDetails();

				// A DENY whose face result is ALLOW still shows the trained state.
				if (result.faceResult == VerifyResult.ALLOW) {
					if (result.livenessResult == VerifyResult.ALLOW) {
						state.view.livenessShown = true;
					}
					if (!state.view.pendingNext)
						state.view.state = state.view.stateTrained;
				} else {

					if (!state.view.pendingNext)
						state.view.state = state.view.stateAddFace;
				}
			}
			// no one detected
			else {

				if (!state.view.pendingNext)
					state.view.state = state.view.stateShowFace;
			}
		}

		// Always 0, so the check for 1 in showTrainingResult never skips the update here.
		return 0;
	}

	@Override
	protected void onPostExecute(Object result) {
		showTrainingResult((Integer) result);
	}

	protected void showTrainingResult(Integer result) {
		if (result.intValue() != 1) {
			state.view.offset = state.trainedCount;
			state.view.status = state.lastTrained;
			state.view.invalidate();
			// Queuing the buffer again lets the camera deliver the next frame into it.
			state.camera.addCallbackBuffer(state.buffer);
		}
	}


}
