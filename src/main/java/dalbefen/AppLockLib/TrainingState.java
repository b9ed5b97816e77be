/*
 * Mutable state shared by TrainingActivity and its TrainingTask runs: button requests, trained
 * count, last training time, the frame buffer, the camera and the overlay.
 */
package dalbefen.AppLockLib;

import android.hardware.Camera;

public class TrainingState {

	public DrawFaceDataTraining view;
	public Camera camera;
	public int trainedCount;
	public String lastTrained;
	public boolean addRequested;
	public byte[] buffer;
	public boolean resetRequested;
	final TrainingActivity owner;

	protected TrainingState(TrainingActivity trainingActivity) {
		owner = trainingActivity;
	}
}
