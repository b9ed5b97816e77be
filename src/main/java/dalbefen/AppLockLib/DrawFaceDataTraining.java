/*
 * Overlay drawn over the camera preview during face training, showing a message chosen by state
 * and a trained-faces line at the bottom. The owner sets state and the liveness flags.
 * livenessShown lasts one frame, because the add and trained branches clear it after drawing. The
 * done state posts nextStateTask after one second, and the keep-still state cancels any pending
 * one.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class DrawFaceDataTraining extends FaceOverlayView {

	private Paint failPaint;
	private Paint okPaint;
	private Paint textPaint;

	private String showFaceText;
	private String pressAddText;
	private String keepStillText;
	private String doneText;
	private String trainedText;
	private String facesTrainedText;
	private String livenessText;



	/**
	 * State codes start at 1, so a new view whose state is still 0 draws only the bottom line.
	 */
	public final int stateShowFace = 1;
	public final int stateAddFace = 2;
	public final int stateKeepStill = 3;
	public final int stateDone = 4;
	public final int stateTrained = 5;
	public int state; 

	/**
	 * Set while the done state's delayed task is pending, and cleared when keep-still cancels it.
	 */
	public boolean pendingNext = false;
	public boolean livenessShown = false;
	public String status = "";

	public Runnable nextStateTask = new TrainingReset(this);

	public DrawFaceDataTraining(Context context, AttributeSet attrs) {
		super(context, attrs);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setARGB(255, 244, 243, 239);
		textPaint.setTextSize(15.0f);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		failPaint = new Paint();
		// Alpha 127 of 255 draws the fail and ok colors at about half opacity.
		failPaint.setARGB(127, 255, 0, 0);
		failPaint.setAntiAlias(true);	

		okPaint = new Paint();
		okPaint.setARGB(127, 56, 126, 47);
		okPaint.setAntiAlias(true);

		showFaceText = context.getResources().getString(StringResourceIds.show_face);
		pressAddText = context.getResources().getString(StringResourceIds.press_add);
		keepStillText = context.getResources().getString(StringResourceIds.keep_still);
		doneText = context.getResources().getString(StringResourceIds.done);
		trainedText = context.getResources().getString(StringResourceIds.trained);
		facesTrainedText = context.getResources().getString(StringResourceIds.faces_trained);

		livenessText =  context.getResources().getString(StringResourceIds.liveness_detected);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(state == stateShowFace) {
			drawMessage(canvas, showFaceText, failPaint);
		} else if(state == stateAddFace) {
			if(livenessEnabled && livenessShown) {
				drawMessageWithSubtitle(canvas, pressAddText,failPaint, livenessText);	
			}  else {
				drawMessage(canvas, pressAddText,failPaint );	
			}
			livenessShown = false;
		} else if(state == stateTrained) {
			if(livenessEnabled && livenessShown) {
				drawMessageWithSubtitle(canvas, trainedText,okPaint, livenessText);	
			}  else {
				drawMessage(canvas, trainedText,okPaint );	
			}
			livenessShown = false;
		} else if(state == stateKeepStill) {
			removeCallbacks(nextStateTask);
			pendingNext = false;
			drawMessage(canvas, keepStillText,okPaint );						
		} else if(state == stateDone) {
			drawMessage(canvas, doneText,okPaint );
			pendingNext = true;
			// The 1000 ms delay keeps the done message on screen for about a second before the
			// task runs.
			postDelayed(nextStateTask, 1000);					
		} 

		// The label is followed by offset from the base view and drawn 5 px in from the left and 5
		// px above the bottom edge.
		canvas.drawText(facesTrainedText + " " + offset, 5 , getHeight() -5 , textPaint);

	}
}
