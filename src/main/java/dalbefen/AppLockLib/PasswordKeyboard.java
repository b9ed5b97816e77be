package dalbefen.AppLockLib;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

/**
 * Custom keyboard for text input, that provides a shift button for letter case changing.
 */
public class PasswordKeyboard extends Keyboard {

	/**
	 * The key with code 10, captured in createKeyFromXml.
	 */
	private Key enterKey;
	private Key shiftKey;
	private Drawable savedShiftIcon;
	private Drawable shiftFeedbackIcon;
	private Drawable shiftIcon;
	private Drawable shiftLockedIcon;
	/**
	 * 0 means off, 1 means shifted and 2 means locked shift.
	 */
	private int shiftState = 0;

	/**
	 * Static, so the last keyboard created sets the value for every PasswordKey.
	 */
	static int spacebarCorrection;

	/**
	 * Create a keyboard from an XML specification.
	 * @param context The owner context.
	 * @param xmlLayoutResId The XML layout resource ID that defines this keyboard.
	 */
	public PasswordKeyboard(Context context, int xmlLayoutResId) {
		this(context, xmlLayoutResId, 0);
	}

	/**
	 * Create a keyboard from an XML specification.
	 * @param context The owner context.
	 * @param xmlLayoutResId The XML layout resource ID that defines this keyboard.
	 * @param width The width of the keyboard.
	 */    
	public PasswordKeyboard(Context context, int xmlLayoutResId, int width) {
		super(context, xmlLayoutResId, width);
		Resources resources = context.getResources();
		shiftIcon = resources.getDrawable(DrawableIds.sym_keyboard_shift);
		shiftLockedIcon = resources.getDrawable(DrawableIds.sym_keyboard_shift_locked);
		shiftFeedbackIcon = resources.getDrawable(DrawableIds.sym_keyboard_feedback_shift_locked);
		// Bounds must be set before a drawable is drawn.
		shiftFeedbackIcon.setBounds(0, 0, shiftFeedbackIcon.getIntrinsicWidth(), shiftFeedbackIcon.getIntrinsicHeight());
		spacebarCorrection = resources.getDimensionPixelOffset(DimensionIds.password_keyboard_spacebar_vertical_correction);
	}

	/**
	 * Load the definition of the shift key and latch it.
	 */
	void findShiftKey() {
		// A negative index means the layout has no shift key; shift handling then falls back to
		// Keyboard.
		int x = getShiftKeyIndex();
		if (x >= 0) {
			shiftKey = getKeys().get(x);
			if (shiftKey instanceof PasswordKey) {
				((PasswordKey) shiftKey).setLatched();
			}
			// Kept so that clearing shift can restore the original icon.
			savedShiftIcon = shiftKey.icon;
		}
	}

	/**
	 * Sets the shift state of keyboard.
	 * @param shifted Whether the keyboard should switch to locked shift upper case mode.
	 */
	void setShiftState(boolean shifted) {
		if (shiftKey != null) {
			if (shifted) {
				shiftState = 2;
				shiftKey.on = true;
				shiftKey.icon = shiftLockedIcon;
			} else {
				shiftState = 1;
				shiftKey.on = false;
				shiftKey.icon = shiftLockedIcon;
			}
		}
	}

	/**
	 * Keys with codes outside printable ASCII get a blank label and no hit testing; the enter key is remembered.
	 */    
	@Override 
	protected Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		PasswordKey key = new PasswordKey(res, parent, x, y, parser);
		int code = key.codes[0];        
		// Code 10 is kept as enter. Negative codes are special keys and keep their labels.
		if (code >= 0 && code != 10 && !(code >= 32 && code <= 127)) {
			key.label = " ";
			key.setHitTestEnabled(false);
		} 
		switch (key.codes[0]) {
		case 10:
			enterKey = key;
			break;
		}      
		return key;
	}

	/**
	 * Handle shift key activation.
	 */    
	@Override
	public boolean isShifted() {
		if (shiftKey != null) {
			// Both shifted and locked count as shifted.
			return shiftState != 0;
		} else {
			return super.isShifted();
		}
	}

	/**
	 * Handle shift key activation.
	 */        
	@Override
	public boolean setShifted(boolean shiftState) {
		if (shiftKey != null) {
			if (shiftState == false) {
				boolean shiftChanged = this.shiftState != 0;
				this.shiftState = 0;
				shiftKey.on = false;
				shiftKey.icon = savedShiftIcon;
				// Reports a change only if shift was on.
				return shiftChanged;
			}
			// Shifting while already shifted or locked keeps the current state and returns false.
			if (this.shiftState == 0) {
				boolean shiftChanged = this.shiftState == 0;
				this.shiftState = 1;
				shiftKey.on = false;
				shiftKey.icon = shiftIcon;
				return shiftChanged;
			}
		} else {
			return super.setShifted(shiftState);
		}
		return false;
	}



}
