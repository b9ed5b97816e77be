// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The security level of a match. */
public enum SecurityLevel {
	MAXIMUM, MEDIUM, LOW
}
