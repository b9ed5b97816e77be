// Stand-in for the face-verification engine (dalbefen.Lib), which can't be had here. It is no
// face recogniser: it compares the brightness pattern of whole frames, which is enough for the
// app's screens to run through it.
package dalbefen.Lib;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the luma plane of NV21 frames, shrunk to a grid of 8x8 cell averages. A frame shows a face
 * when its grid isn't flat; faces are grids, kept in the app's files folder.
 */
public final class VerificationAPI {
	static final int GRID = 8;
	/** Brightest minus darkest cell above which a frame shows a face. */
	static final int FACE_CONTRAST = 24;
	/** Mean cell change between two frames above which the face did not keep still. */
	static final int MOTION_BOUND = 30;
	/** Mean cell distance within which a stored face is already close to a new one. */
	static final int NEAR_BOUND = 3;

	private static final String FACES_FILE = "faces.dat";
	private static final String LAST_FACE_FILE = "lastface.dat";

	private static CameraConfig config;
	private static File folder;
	private static List<int[]> faces;
	private static int[] previousGrid;
	private static int[] lastAllowedGrid;
	private static byte[] lastFaceLuma;
	private static File lastFaceFolder;
	private static int lastFaceWidth, lastFaceHeight;
	private static boolean lastFaceChanged;
	private static VerificationDetails details = new VerificationDetails();

	private VerificationAPI() {}

	/** Takes the config, sizes the frames to the preview and loads the stored faces. */
	public static synchronized void setCameraConfig(CameraConfig cfg) {
		config = cfg;
		cfg.frameWidth = cfg.previewWidth;
		cfg.frameHeight = cfg.previewHeight;
		folder = cfg instanceof VerificationConfig ? ((VerificationConfig) cfg).context.getFilesDir() : null;
		faces = loadFaces(folder);
		previousGrid = null;
		lastAllowedGrid = null;
	}

	public static synchronized VerifyResult verify(byte[] frame) {
		int[] grid = grid(frame);
		details = new VerificationDetails();
		if (!isFace(grid)) {
			details.faceResult = VerifyResult.NO_FACE;
			details.livenessResult = VerifyResult.NO_FACE;
			previousGrid = grid;
			return VerifyResult.NO_FACE;
		}
		rememberLastFace(frame);
		details.faceResult = nearest(grid) <= securityBound() ? VerifyResult.ALLOW : VerifyResult.DENY;
		details.livenessResult = isLive(grid) ? VerifyResult.ALLOW : VerifyResult.DENY;
		previousGrid = grid;
		if (details.faceResult == VerifyResult.ALLOW && details.livenessResult == VerifyResult.ALLOW) {
			lastAllowedGrid = grid;
			return VerifyResult.ALLOW;
		}
		return VerifyResult.DENY;
	}

	public static synchronized VerificationDetails getDetails() {
		return details;
	}

	/** Stores the frame's face, unless there is none or it moved too much since the frame before. */
	public static synchronized EnrollResult enroll(byte[] frame) {
		int[] grid = grid(frame);
		int[] before = previousGrid;
		previousGrid = grid;
		if (!isFace(grid)) {
			return EnrollResult.NO_FACE;
		}
		if (before != null && distance(grid, before) > MOTION_BOUND) {
			return EnrollResult.KEEP_STILL;
		}
		rememberLastFace(frame);
		faces.add(grid);
		saveFaces(folder, faces);
		return EnrollResult.DONE;
	}

	/** In automatic mode, stores the last allowed face when no stored face is close to it yet. */
	public static synchronized ModelUpdateStatus updateModel(Context context) {
		if (!(config instanceof VerificationConfig)
				|| ((VerificationConfig) config).enrollMode != EnrollMode.AUTOMATIC
				|| lastAllowedGrid == null || nearest(lastAllowedGrid) <= NEAR_BOUND) {
			return ModelUpdateStatus.NOT_UPDATED;
		}
		faces.add(lastAllowedGrid);
		saveFaces(context.getFilesDir(), faces);
		return ModelUpdateStatus.OK;
	}

	/** Stores the last frame that showed a face. */
	public static synchronized VerificationResult enrollLastFace(Context context) {
		if (!loadLastFace(context)) {
			return VerificationResult.NO_FACE;
		}
		List<int[]> stored = loadFaces(context.getFilesDir());
		stored.add(grid(lastFaceLuma, lastFaceWidth, lastFaceHeight));
		saveFaces(context.getFilesDir(), stored);
		if (faces != null && folder != null && folder.equals(context.getFilesDir())) {
			faces = stored;
		}
		return VerificationResult.OK;
	}

	/** The last frame that showed a face, as a grayscale bitmap, or null. */
	public static synchronized Bitmap getLastFaceBitmap(Context context) {
		if (!loadLastFace(context)) {
			return null;
		}
		int[] pixels = new int[lastFaceWidth * lastFaceHeight];
		for (int i = 0; i < pixels.length; i++) {
			int y = lastFaceLuma[i] & 0xff;
			pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
		}
		return Bitmap.createBitmap(pixels, lastFaceWidth, lastFaceHeight, Bitmap.Config.ARGB_8888);
	}

	/** Writes the last face out and forgets the config; the stored faces stay on disk. */
	public static synchronized void release() {
		if (lastFaceChanged && folder != null) {
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(folder, LAST_FACE_FILE)))) {
				out.writeInt(lastFaceWidth);
				out.writeInt(lastFaceHeight);
				out.write(lastFaceLuma);
				lastFaceChanged = false;
			} catch (IOException e) {
			}
		}
		config = null;
		faces = null;
		previousGrid = null;
		lastAllowedGrid = null;
	}

	/** The number of stored faces, or -1 while no config is set. */
	public static synchronized int getFaceCount() {
		return config == null ? -1 : faces.size();
	}

	public static synchronized void resetModel() {
		if (faces != null) {
			faces.clear();
			saveFaces(folder, faces);
		}
	}

	private static int securityBound() {
		SecurityLevel level = config instanceof VerificationConfig ? ((VerificationConfig) config).securityLevel : SecurityLevel.MEDIUM;
		switch (level) {
		case MAXIMUM:
			return 4;
		case LOW:
			return 14;
		default:
			return 8;
		}
	}

	/** Off needs nothing; otherwise the face moved a little, but kept still, since the frame before. */
	private static boolean isLive(int[] grid) {
		LivenessLevel level = config instanceof VerificationConfig ? ((VerificationConfig) config).livenessLevel : LivenessLevel.OFF;
		if (level == LivenessLevel.OFF) {
			return true;
		}
		if (previousGrid == null) {
			return false;
		}
		int motion = distance(grid, previousGrid);
		return motion >= (level == LivenessLevel.HIGH ? 3 : 1) && motion <= MOTION_BOUND;
	}

	private static int nearest(int[] grid) {
		int best = Integer.MAX_VALUE;
		if (faces != null) {
			for (int[] face : faces) {
				best = Math.min(best, distance(grid, face));
			}
		}
		return best;
	}

	private static int distance(int[] a, int[] b) {
		int sum = 0;
		for (int i = 0; i < a.length; i++) {
			sum += Math.abs(a[i] - b[i]);
		}
		return sum / a.length;
	}

	private static boolean isFace(int[] grid) {
		if (grid == null) {
			return false;
		}
		int min = 255, max = 0;
		for (int cell : grid) {
			min = Math.min(min, cell);
			max = Math.max(max, cell);
		}
		return max - min > FACE_CONTRAST;
	}

	private static int[] grid(byte[] frame) {
		if (config == null) {
			return null;
		}
		return grid(frame, config.frameWidth, config.frameHeight);
	}

	private static int[] grid(byte[] luma, int width, int height) {
		if (luma == null || width < GRID || height < GRID || luma.length < width * height) {
			return null;
		}
		int[] grid = new int[GRID * GRID];
		int[] counts = new int[GRID * GRID];
		for (int y = 0; y < height; y++) {
			int row = y * GRID / height;
			for (int x = 0; x < width; x++) {
				int cell = row * GRID + x * GRID / width;
				grid[cell] += luma[y * width + x] & 0xff;
				counts[cell]++;
			}
		}
		for (int i = 0; i < grid.length; i++) {
			grid[i] /= counts[i];
		}
		return grid;
	}

	private static void rememberLastFace(byte[] frame) {
		lastFaceWidth = config.frameWidth;
		lastFaceHeight = config.frameHeight;
		lastFaceLuma = new byte[lastFaceWidth * lastFaceHeight];
		System.arraycopy(frame, 0, lastFaceLuma, 0, lastFaceLuma.length);
		lastFaceFolder = folder;
		lastFaceChanged = true;
	}

	/** The last face of this run, or else the one written out in the files folder. */
	private static boolean loadLastFace(Context context) {
		if (lastFaceLuma != null && context.getFilesDir().equals(lastFaceFolder)) {
			return true;
		}
		File file = new File(context.getFilesDir(), LAST_FACE_FILE);
		if (!file.exists()) {
			return false;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			int width = in.readInt();
			int height = in.readInt();
			byte[] luma = new byte[width * height];
			in.readFully(luma);
			lastFaceWidth = width;
			lastFaceHeight = height;
			lastFaceLuma = luma;
			lastFaceFolder = context.getFilesDir();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static List<int[]> loadFaces(File dir) {
		List<int[]> list = new ArrayList<int[]>();
		File file = dir == null ? null : new File(dir, FACES_FILE);
		if (file == null || !file.exists()) {
			return list;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] cells = new byte[GRID * GRID];
			while (in.read(cells) == cells.length) {
				int[] face = new int[cells.length];
				for (int i = 0; i < cells.length; i++) {
					face[i] = cells[i] & 0xff;
				}
				list.add(face);
			}
		} catch (IOException e) {
		}
		return list;
	}

	private static void saveFaces(File dir, List<int[]> list) {
		if (dir == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, FACES_FILE))) {
			for (int[] face : list) {
				byte[] cells = new byte[face.length];
				for (int i = 0; i < face.length; i++) {
					cells[i] = (byte) face[i];
				}
				out.write(cells);
			}
		} catch (IOException e) {
		}
	}
}
