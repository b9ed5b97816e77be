// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The answer of a verify. */
public enum VerifyResult {
	ALLOW, DENY, NO_FACE
}
