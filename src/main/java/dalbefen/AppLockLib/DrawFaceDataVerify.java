/*
 * Overlay shown over the camera preview while a face is verified, drawing one message for the
 * current state: show face, recognizing, failed or liveness failed. The red paint marks waiting
 * and failure, and the green paint marks recognition in progress. The owner sets state and
 * blinkHint.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class DrawFaceDataVerify extends FaceOverlayView {

	private Paint failPaint,okPaint;
	private String showFaceText, recognizingText, failedText;

	public final int stateShowFace = 1;
	public final int stateRecognizing = 2;
	public final int stateFailed = 3;
	public final int stateLivenessFailed = 4;

	/**
	 * When set during recognizing, a blink prompt is drawn as a subtitle under the message.
	 */
	public boolean blinkHint = false;

	/**
	 * Any value other than the four codes, including the initial 0, draws no message.
	 */
	public int state; 

	public DrawFaceDataVerify(Context context, AttributeSet attrs) {
		super(context, attrs);
		failPaint = new Paint();
		failPaint.setARGB(127, 255, 0, 0);
		failPaint.setAntiAlias(true);	

		okPaint = new Paint();
		okPaint.setARGB(127, 56, 126, 47);
		okPaint.setAntiAlias(true);

		showFaceText = context.getResources().getString(StringResourceIds.show_face);
		recognizingText = context.getResources().getString(StringResourceIds.recognizing);
		failedText = context.getResources().getString(StringResourceIds.reco_failed);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(state == stateShowFace) {
			drawMessage(canvas, showFaceText, failPaint);	
		} else if(state == stateRecognizing) {
			if(blinkHint) {
				drawMessageWithSubtitle(canvas, recognizingText, okPaint, "Blink your eyes!");	
			} else {
				drawMessage(canvas, recognizingText, okPaint);
			}
							
		} else if(state == stateFailed) {
			drawMessage(canvas, failedText,failPaint );
		} else if(state == stateLivenessFailed) {
			drawMessage(canvas, "Liveness detection failed!",failPaint );
		}
	}
}
