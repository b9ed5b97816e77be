/*
 * Draws the outlines of detected faces over a camera preview. The owner fills faces and faceCount,
 * sets highlightIndex and calls setFaceRotation and setPreviewSize; onDraw then maps each result's
 * corner coordinates into view space by rotation and scale. Only the highlighted face gets colour
 * coding against the confidence threshold, a confidence bar and a liveness label; every other face
 * is drawn in plain white. The confidence threshold comes from the security_level preference, read
 * once in the constructor.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import dalbefen.AppLock.R;

public class DrawFaceData extends View {
	private wrapper.VDFaceAPI.FaceResult vdf;
	public ArrayList faces;
	private int index;
	/**
	 * Position in faces that gets the detailed drawing; any value outside 0 to faceCount-1 leaves
	 * every face drawn in white.
	 */
	public int highlightIndex;
	/**
	 * Factor from preview pixels to view pixels, applied after the rotation mapping.
	 */
	public float scale = 0.75f;
	public boolean showDetails = true;
	private int previewWidth;
	private int previewHeight;
	/**
	 * Holds one of 0, 90, 180 or 270; onDraw only maps faces for these values.
	 */
	private int rotation = 90;
	private SharedPreferences prefs;
	private int livenessThreshold;
	private int threshold;

	private int rotationOffset = 0;

	private Paint facePaint; // green: accepted face and liveness OK

	private Paint textPaint; // white: other faces and confidence text

	private Paint textPaint2; // red: rejected face and unverified liveness

	private Paint barPaint; // gradient fill of the confidence bar
	private Paint barPaint2; // blue: highlighted face without details

	/**
	 * Reused for every face and every frame so onDraw allocates no rectangles.
	 */
	private Rect faceRect;
	private Rect barRect;
	public int faceCount;
	private Shader barShader;

	public DrawFaceData(Context context, AttributeSet attrset) {
		super(context, attrset);

		facePaint = new Paint();
		facePaint.setStyle(Paint.Style.STROKE);
		facePaint.setColor(0xff00ff00);
		facePaint.setTextSize(15);
		facePaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(15);
		textPaint.setAntiAlias(true);

		textPaint2 = new Paint();
		textPaint2.setStyle(Paint.Style.STROKE);
		textPaint2.setColor(0xffff0000);
		textPaint2.setTextSize(15);
		textPaint2.setAntiAlias(true);

		barPaint = new Paint();
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(0xff00ff00);

		barPaint2 = new Paint();
		barPaint2.setStyle(Paint.Style.STROKE);
		barPaint2.setColor(0xff0000ff);

		faceRect = new Rect();
		barRect = new Rect();

		faceCount = 0;
		// Any security_level other than max or low falls back to the medium threshold, and a later
		// change to the preference only affects views built afterwards.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		Resources res = getResources();
		if (prefs.getString("security_level", "med").equals("max")) {
			threshold = res.getInteger(R.integer.threshold_max);
		} else if (prefs.getString("security_level", "med").equals("low"))
			threshold = res.getInteger(R.integer.threshold_low);
		else {
			threshold = res.getInteger(R.integer.threshold_med);
		}

		livenessThreshold = res.getInteger(R.integer.liveness_thres);

	}

	public final void setFaceRotation(int rotation) {
		this.rotation = rotation;
	}

	public final void setPreviewSize(int width, int height) {
		previewWidth = width;
		previewHeight = height;

	}

	protected void onDraw(Canvas canvas) {
		// faceCount, not faces.size(), bounds the loop, so the owner must keep faceCount at or
		// below the list size.
		for (index = 0; index < faceCount; index++) {
			vdf = (wrapper.VDFaceAPI.FaceResult) faces.get(index);
			if (rotation == 90) {
				// For 90 degrees, preview y becomes view x and both axes are mirrored; with
				// previewHeight 480, y1 100 and scale 0.75 the left edge is (480 - 100) * 0.75 =
				// 285.
				faceRect.set((int) ((previewHeight - vdf.y1) * scale),
						(int) ((previewWidth - vdf.x2) * scale),
						(int) ((previewHeight - vdf.y2) * scale),
						(int) ((previewWidth - vdf.x1) * scale));
			} else if (rotation == 0) {
				faceRect.set((int) ((previewWidth - vdf.x1) * scale),
						(int) ((vdf.y1) * scale),
						(int) ((previewWidth - vdf.x2) * scale),
						(int) ((vdf.y2) * scale));
			} else if (rotation == 270) {
				faceRect.set((int) ((vdf.y2) * scale), (int) ((vdf.x1) * scale),
						(int) ((vdf.y1) * scale), (int) ((vdf.x2) * scale));
			} else if (rotation == 180) {
				faceRect.set((int) ((vdf.x2) * scale),
						(int) ((previewHeight - vdf.y2) * scale),
						(int) ((vdf.x1) * scale),
						(int) ((previewHeight - vdf.y1) * scale));
			}
			// Any other rotation value leaves faceRect holding the previous face's rectangle.
			if (index == highlightIndex) {
				if (showDetails) {
					// The raw confidence is compared with the threshold, while the bar and the
					// label below use its square.
					if ((vdf.confidence >= threshold)) {
						canvas.drawRect(faceRect, facePaint);
					} else {
						canvas.drawRect(faceRect, textPaint2);
					}

					// Bar height is confidence squared over 10000 of the face height: a confidence
					// of 80 fills 6400 / 10000, that is 64 percent.
					barRect.set(faceRect.left + 2, (int) (faceRect.bottom - faceRect.height() / 10000.0F * vdf.confidence * vdf.confidence), faceRect.left + 12,
							faceRect.bottom + 1);
					// The gradient runs red at the face bottom to green at the face top, so a
					// taller bar ends in a greener colour.
					barShader = new LinearGradient(barRect.left, faceRect.bottom,
							barRect.right, faceRect.top, 0xffff0000,
							0xff00ff00, Shader.TileMode.CLAMP);

					barPaint.setShader(barShader);

					canvas.drawRect(barRect, barPaint);
					canvas.drawText("Confidence: " + vdf.confidence * vdf.confidence / 100,
							faceRect.right, faceRect.bottom + 15, textPaint);
					if (vdf.liveness >= livenessThreshold) {
						canvas.drawText("Liveness: OK", faceRect.right,
								faceRect.top - 1, facePaint);
					} else {
						canvas.drawText("Liveness: Unverified",
								faceRect.right, faceRect.top - 1, textPaint2);
					}
				} else
					canvas.drawRect(faceRect, barPaint2);

			} else {
				canvas.drawRect(faceRect, textPaint);
			}
		}
		super.onDraw(canvas);
	}

}
