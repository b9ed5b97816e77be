// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The answer of enrollLastFace. */
public enum VerificationResult {
	OK, NO_FACE
}
