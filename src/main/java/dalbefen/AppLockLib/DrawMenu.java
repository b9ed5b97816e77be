package dalbefen.AppLockLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch-driven ring menu centred where the finger went down; nothing is drawn until then.
 */
public class DrawMenu extends View {

	private boolean pressed = false; // whether the screen is touched or not

	private float centerY;
	private float centerX;
	private boolean inMiddleRing = false;
	private boolean inCenter = false;
	/**
	 * Sets every ring size: outer ring from radius/2 to radius, centre disc within radius/3.
	 */
	private int radius = 100;

	/*
	 * Constructor of the DrawMenu class
	 */

	public DrawMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * This method override the parent class's onDraw method. The method draws a
	 * circular menu structures on the screen, which consists of two rings with
	 * text and fill color
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// Paths and paints are rebuilt each frame, only while a touch is in progress.
		if (pressed) {

			/*
			 * Create the outer and inner menu ring shapes
			 */

			Path middleRing = new Path();
			middleRing.addCircle(centerX, centerY, radius, Path.Direction.CW);

			middleRing.addCircle(centerX, centerY, radius / 2,
					Path.Direction.CW);

			// EVEN_ODD leaves the inner circle unfilled, so the two circles form a ring.
			middleRing.setFillType(Path.FillType.EVEN_ODD);

			Path centerCircle = new Path();

			centerCircle.addCircle(centerX, centerY, radius / 3,
					Path.Direction.CW);

			/*
			 * Create Paints for stroke and fill the middle and inner rings
			 * shapes
			 */

			Paint middleRingTextPaint = new Paint();

			middleRingTextPaint.setStyle(Paint.Style.FILL);

			Paint centerTextPaint = new Paint();

			centerTextPaint.setStyle(Paint.Style.FILL);

			Paint fillPaint2 = new Paint();
			Paint fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint2.setStyle(Paint.Style.FILL);

			Paint thickPaint = new Paint();

			thickPaint.setStyle(Paint.Style.STROKE);

			thickPaint.setColor(Color.BLACK);

			/*
			 * Invert the colors of the ring that is touched
			 */

			if (inMiddleRing) {

				middleRingTextPaint.setColor(Color.BLACK);

				fillPaint.setColor(Color.WHITE);

			} else {

				middleRingTextPaint.setColor(Color.WHITE);

				fillPaint.setColor(Color.BLACK);

			}

			if (inCenter) {

				centerTextPaint.setColor(Color.BLACK);

				fillPaint2.setColor(Color.WHITE);

			} else {

				centerTextPaint.setColor(Color.WHITE);

				fillPaint2.setColor(Color.BLACK);

			}

			// Alpha 100 out of 255 keeps the camera image visible through the fills.
			fillPaint.setAlpha(100);
			fillPaint2.setAlpha(100);
			middleRingTextPaint.setTextSize(20);
			centerTextPaint.setTextSize(13);
			thickPaint.setAntiAlias(true);
			middleRingTextPaint.setAntiAlias(true);
			centerTextPaint.setAntiAlias(true);

			canvas.drawPath(middleRing, fillPaint);
			canvas.drawPath(middleRing, thickPaint);

			canvas.drawPath(centerCircle, fillPaint2);
			canvas.drawPath(centerCircle, thickPaint);

			/*
			 * create text for the rings and creates the circular outer ring
			 * around the screen
			 */
			Path path = new Path();

			// Text runs on a circle at 3/4 radius, midway through the ring: radius 100 gives r=75.
			int r = 3 * radius / 4;

			path.addCircle(centerX, centerY, r, Path.Direction.CW);

			double circumference = 2 * Math.PI * r;

			// Three copies a third of the circumference apart, about 157 px for r=75.
			double increment = circumference / 3;

			canvas.drawTextOnPath("Reset", path, 0, 10, middleRingTextPaint);

			canvas.drawTextOnPath("Reset", path, (float) (increment),
					10, middleRingTextPaint);

			canvas.drawTextOnPath("Reset", path, (float) (2 * increment),
					10, middleRingTextPaint);

			/*
			 * Create text for the center ring and create the inner menu
			 * circular ring
			 */

			r = radius / 3;

			circumference = 2 * Math.PI * r;

			increment = circumference / 3;

			// The centre labels use centerCircle itself as their path, with a larger vertical
			// offset.
			canvas.drawTextOnPath("Add", centerCircle, 0, 13, centerTextPaint);

			canvas.drawTextOnPath("Add", centerCircle, (float) (increment),
					13, centerTextPaint);

			canvas.drawTextOnPath("Add", centerCircle, (float) (2 * increment),
					13, centerTextPaint);

		}

		super.onDraw(canvas);

	}

	/*
	 * The onTouch method override the parent class's method to get screen touch
	 * events. We respond to the events and draw menu item based on the screen
	 * presses by the user.
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Always returns true, so this view takes the whole gesture after ACTION_DOWN.
		super.onTouchEvent(event);

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			pressed = true;

			// A new press starts with the centre highlighted, since the finger sits at the centre.
			inCenter = true;

			centerY = event.getY();

			centerX = event.getX();

			break;

		case MotionEvent.ACTION_MOVE:

			double dist = Math.sqrt((event.getX() - centerX)
					* (event.getX() - centerX) + (event.getY() - centerY)
					* (event.getY() - centerY));

			// Integer radius/2 and radius/3 truncate, for example 33 with radius 100.
			if (dist >= radius / 2 && dist <= radius) {
				inMiddleRing = true;
			} else {
				inMiddleRing = false;
			}

			// A point between radius/3 and radius/2 highlights neither region.
			if (dist <= radius / 3) {
				inCenter = true;
			} else {
				inCenter = false;
			}

			break;

		case MotionEvent.ACTION_UP:

			pressed = false;

			inMiddleRing = false;

			inCenter = false;

			// This distance is computed but nothing reads it.
			dist = Math.sqrt((event.getX() - centerX)
					* (event.getX() - centerX) + (event.getY() - centerY)
					* (event.getY() - centerY));

			break;

		}

		// Redraws the menu for the new touch state.
		invalidate();

		return true;

	}

}
