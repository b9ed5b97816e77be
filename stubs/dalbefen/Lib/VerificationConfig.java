// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

import android.content.Context;

/** The camera config with the engine's settings; the context names where the faces are kept. */
public class VerificationConfig extends CameraConfig {
	public SecurityLevel securityLevel = SecurityLevel.MEDIUM;
	public LivenessLevel livenessLevel = LivenessLevel.OFF;
	public EnrollMode enrollMode = EnrollMode.MANUAL;
	final Context context;

	public VerificationConfig(Context context) {
		this.context = context;
	}
}
