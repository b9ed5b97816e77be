// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The liveness check. */
public enum LivenessLevel {
	OFF, LOW, HIGH
}
