/*
 * Base view drawn over the camera preview. The constructor reads whether liveness is enabled and
 * builds two centered, bold, semi-transparent white stroke paints, 30 and 15 pixels tall.
 * Subclasses call drawMessage or drawMessageWithSubtitle from their own drawing to show a banner
 * near the top. The banner is drawn over a background painted with the caller's Paint.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public abstract class FaceOverlayView extends View
{
	protected boolean livenessEnabled;
	
	private Paint largePaint;
	private Paint smallPaint;
	
	protected int offset = 0;

	public FaceOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		SharedPreferences preferences = PreferenceStore.getDefaultPrefs(context);
		
		livenessEnabled = false;
		// Any stored value other than "off" enables liveness. A missing key defaults to "off".
		if (!preferences.getString("liveness_status","off").equals("off"))
			livenessEnabled = true;
	
		largePaint = new Paint();
		largePaint.setStyle(Paint.Style.STROKE);
		largePaint.setARGB(200, 255, 255, 255);
		largePaint.setTextSize(30);
		largePaint.setAntiAlias(true);
		largePaint.setTextAlign(Paint.Align.CENTER);
		largePaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		smallPaint = new Paint();
		smallPaint.setStyle(Paint.Style.STROKE);
		smallPaint.setARGB(200, 255, 255, 255);
		smallPaint.setTextSize(15);
		smallPaint.setAntiAlias(true);
		smallPaint.setTextAlign(Paint.Align.CENTER);
		smallPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	/**
	 * The banner is anchored at one seventh of the height. For a height of 700 the baseline is 100
	 * and the background spans 45 to 125, leaving 55 pixels above the baseline for the 30-pixel
	 * text and 25 below.
	 */
	protected void drawMessage(Canvas canvas, String message, Paint backgroundPainter)
	{	
		//initiate size of background texture
		Rect backgroundRect =  new Rect(0,
										getHeight()/7-25-30,
										getWidth(),
										getHeight()/7+25);
		
		//draw background texture
		canvas.drawRect(backgroundRect, backgroundPainter);
		
		//write the actual text
		canvas.drawText(message, getWidth()/2, getHeight()/7, largePaint);
	}

	/**
	 * The background extends 20 pixels further than in drawMessage, to 145 at height 700. This
	 * leaves room for the subtitle, whose baseline is 25 below the main text at 125.
	 */
	protected void drawMessageWithSubtitle(Canvas canvas, String message, Paint backgroundPainter, String subtitle)
	{	
		//initiate size of background texture
		Rect backgroundRect =  new Rect(0,
										getHeight()/7-25-30,
										getWidth(),
										getHeight()/7 + 25 + 20);
		
		//draw background texture
		canvas.drawRect(backgroundRect, backgroundPainter);
		canvas.drawText(subtitle, getWidth()/2, getHeight()/7+25, smallPaint);
		//write the actual text
		canvas.drawText(message, getWidth()/2, getHeight()/7, largePaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
