/*
 * Draws outlines over detected faces, mapping camera-frame coordinates into view coordinates.
 * Callers fill faces, faceCount, focusIndex, scale and the source size and rotation, then redraw
 * the view; onDraw reads these fields directly. Only the face at focusIndex is coloured by match
 * state and gets a confidence bar and label. Every other face gets a plain white outline.
 */
package dalbefen.AppLock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import wrapper.VDFaceAPI.FaceInfo;

public class DrawFaceData extends View{
	public float scale = 0.75f;
	public boolean showConfidence = true;
	private int sourceWidth;
	/**
	 * Raw list expected to hold FaceInfo objects; onDraw reads its first faceCount entries, so
	 * faceCount must not exceed its size.
	 */
	public ArrayList faces;
	
	private int sourceHeight;
	private Paint matchPaint;
	private Paint fillPaint;
	private Paint labelPaint;
	private Paint mismatchPaint;
	private Paint unverifiedPaint;
	private Shader gradient;
	private FaceInfo face;
	private int index;
	public int faceCount;
	private Rect faceRect;
	private Rect confidenceRect;
	/**
	 * Index into faces of the face being checked; an index outside 0 to faceCount-1 leaves every
	 * face drawn plainly.
	 */
	public int focusIndex;
	private SharedPreferences prefs;
	private int threshold;
	private int rotation = 90;
	
	public DrawFaceData(Context context, AttributeSet attrs) {
		super(context, attrs);
		matchPaint = new Paint();
		matchPaint.setStyle(Paint.Style.STROKE);
		matchPaint.setColor(Color.GREEN);
		
		labelPaint = new Paint();
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(15);
		labelPaint.setAntiAlias(true);
		
		mismatchPaint = new Paint();
		mismatchPaint.setStyle(Paint.Style.STROKE);
		mismatchPaint.setColor(Color.RED);
		
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.GREEN);
		
		unverifiedPaint = new Paint();
		unverifiedPaint.setStyle(Paint.Style.STROKE);
		unverifiedPaint.setColor(Color.BLUE);

		faceRect = new Rect();
		confidenceRect = new Rect();
		faceCount = 0;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		
		// A missing key defaults to med. The value max gives 98, low gives 85, and any other value
		// gives 90.
		if(prefs.getString("security_level", "med").equals("max"))
			threshold = 98;
		else if(prefs.getString("security_level", "med").equals("low"))
			threshold = 85;
		else
			threshold = 90;
		
	}
	
	final public void setRotation(int rotation) {
        this.rotation = rotation;
    }
	
	final public void setSourceSize(int sourceWidth, int sourceHeight) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

	@Override
    protected void onDraw(Canvas canvas) {
		for(index=0; index<faceCount; index++){
			face = (FaceInfo) faces.get(index);
			// Each branch maps frame coordinates into the view for one camera rotation, swapping
			// axes for 90 and 270 and mirroring some axes against the source size, then applies
			// the layout scale.
			if(rotation == 90)
				faceRect.set( (int) ((sourceHeight-face.y1)*scale),
					(int) ((sourceWidth-face.x2)*scale),
					(int) ((sourceHeight-face.y2)*scale),
					(int) ((sourceWidth-face.x1)*scale) );
			else if(rotation == 0)
				faceRect.set( (int) ((sourceWidth-face.x1)*scale),
						(int) (face.y1*scale),
						(int) ((sourceWidth-face.x2)*scale),
						(int) (face.y2*scale) );
			else if(rotation == 270)
				faceRect.set( (int) (face.y2*scale),
						(int) (face.x1*scale),
						(int) (face.y1*scale),
						(int) (face.x2*scale) );
			else if(rotation == 180)
				faceRect.set( (int) (face.x2*scale),
						(int) ((sourceHeight-face.y2)*scale),
						(int) (face.x1*scale),
						(int) ((sourceHeight-face.y1)*scale));

			if(index == focusIndex){
				if(showConfidence){
					// The colour compares the raw confidence with the threshold, while the bar and
					// label below use the squared, rescaled value.
					if(face.confidence >= threshold){
						canvas.drawRect(faceRect, matchPaint);
					}else{
						canvas.drawRect(faceRect, mismatchPaint);
					}
					// Bar height is the box height times confidence squared over 9604, which is 98
					// squared; confidence 49 reaches a quarter of the height and 98 fills it.
					confidenceRect.set(faceRect.left + 2, (int) (faceRect.bottom - faceRect.height()/9604f * face.confidence * face.confidence), 
							faceRect.left + 12, faceRect.bottom+1);
					// Runs from red at the box bottom to green at its top, so taller bars end
					// greener.
					gradient = new LinearGradient(confidenceRect.left, faceRect.bottom, confidenceRect.right, faceRect.top, 
							Color.RED, Color.GREEN, Shader.TileMode.CLAMP);
					fillPaint.setShader(gradient);
					canvas.drawRect(confidenceRect, fillPaint);
					
					// Same scaling as the bar, as a percentage: confidence 49 prints 25.
					canvas.drawText("Confidence: " + face.confidence*face.confidence*100/9604, faceRect.right, faceRect.bottom+15, labelPaint);
				}
				else{
					canvas.drawRect(faceRect, unverifiedPaint);
				}
			}else{
				canvas.drawRect(faceRect, labelPaint);
			}
		}
		super.onDraw(canvas);
    }
}
