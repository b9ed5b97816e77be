/*
 * Adjusts where a password keyboard key is hit. With width 60 and height 50, shift is tested at
 * x+10, y-5 and delete at x-10, y-5, while space moves down by the keyboard's spacebar correction.
 * A latched key flips pressed on each release.
 */
package dalbefen.AppLockLib;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * Keyboard key that can be latched and excluded from hit testing.
 */
class PasswordKey extends Keyboard.Key {

	private boolean latched;
	private boolean hitTestEnabled = true;

	public PasswordKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
		super(res, parent, x, y, parser);
		// Only an empty popup string, not a null one, removes the popup.
		if (popupCharacters != null &&  popupCharacters.length()==0) {
			// Remove default popup
			popupResId=0;
		}		
	}

	void setLatched() {
		latched = true;
	}

	void setHitTestEnabled(boolean enabled) {
		hitTestEnabled = enabled;
	}
	
        @Override
	public boolean isInside(int x, int y) {
		boolean isInside = false;
		
		if (hitTestEnabled) {
			int delta = 0;
			switch (codes[0]) {
				case Keyboard.KEYCODE_SHIFT:
					delta = height/10;
					x += width/6;
					y -= delta;
					break;
				case Keyboard.KEYCODE_DELETE:
					delta = height/10;
					x -= width/6;
					y -= delta;
					break;
				case 32:
					y += PasswordKeyboard.spacebarCorrection;
					break;
				default: break;
			}
			isInside = super.isInside(x, y);
		}
		
		return isInside;        
	}

        @Override
	public void onReleased(boolean inside) {
		if (!latched) {
			super.onReleased(inside);
		} else  {
			// A latched key flips pressed on each release, so it stays down between taps.
			pressed = !pressed;
		}
	}

}
