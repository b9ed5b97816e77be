// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The how the model grows. */
public enum EnrollMode {
	MANUAL, AUTOMATIC
}
