// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here.
package dalbefen.Lib;

/** The camera's preview size, and the frame size the engine reads (set by setCameraConfig). */
public class CameraConfig {
	public int previewWidth;
	public int previewHeight;
	public int frameWidth;
	public int frameHeight;
}
