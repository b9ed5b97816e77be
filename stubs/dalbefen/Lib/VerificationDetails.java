// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** Both results of the last verify. */
public class VerificationDetails {
	public VerifyResult faceResult;
	public VerifyResult livenessResult;
}
