// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The answer of an enroll. */
public enum EnrollResult {
	DONE, KEEP_STILL, NO_FACE
}
