// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The answer of updateModel. */
public enum ModelUpdateStatus {
	OK, NOT_UPDATED
}
