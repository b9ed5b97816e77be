/*
 * A checkbox preference whose checkbox pulses between half and full opacity while it is unchecked.
 * Each constructor sets up the same endless, reversing alpha animation. onBindView starts it on
 * the newly bound checkbox if unchecked, and onClick starts or clears it after the value flips,
 * using the checkbox saved by the last bind.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class PreferenceHeader extends CheckBoxPreference{
    /**
     * Goes from 0.5 to 1 opacity; with a 1000 ms duration and REVERSE, one full pulse from 0.5 to
     * 1 and back lasts 2 seconds.
     */
    AlphaAnimation blinkAnimation = new AlphaAnimation(0.5f, 1f);
	View checkBox;
	

	public PreferenceHeader(Context context) {
		super(context);
	
		  blinkAnimation.setDuration(1000L);

		  blinkAnimation.setRepeatCount(Animation.INFINITE);
		  blinkAnimation.setRepeatMode(Animation.REVERSE);
	  
	}

	public PreferenceHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		  blinkAnimation.setDuration(1000L);

		  blinkAnimation.setRepeatCount(Animation.INFINITE);
		  blinkAnimation.setRepeatMode(Animation.REVERSE);
	  
	}

	public PreferenceHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	      blinkAnimation.setDuration(1000L);

		  blinkAnimation.setRepeatCount(Animation.INFINITE);
		  blinkAnimation.setRepeatMode(Animation.REVERSE);
	}
	

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		//check if we need to start the animation
		checkBox = view.findViewById(android.R.id.checkbox);
		if (!isChecked()) {
			checkBox.startAnimation(blinkAnimation);
		}
	}
	@Override
	protected void onClick() {
		// super.onClick flips the checked state first, so isChecked reads the new value; checkBox
		// must already be set by onBindView or the next call fails.
		super.onClick();
		//checkbox value has changed, set animation if it is now unchecked
		if (!isChecked()) {
			checkBox.startAnimation(blinkAnimation);
		}else {
            //remove animation because its checked now
			checkBox.clearAnimation();
		}
	}
}
