/*
 * Turns taps on an on-screen KeyboardView into key events sent to one target view, acting as that
 * view's action listener. The constructor builds the numeric, qwerty and symbol keyboards with
 * shifted copies, and setMode then shows qwerty or numeric. onKey routes delete, shift,
 * mode-change and character codes to helpers that swap the view's keyboard and track shiftState.
 * Characters go out through dispatchCharacter, delete through sendKeyPress, and onPress vibrates
 * with any pattern loaded by loadVibratePattern.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

/**
 * Implements a custom keyboard.
 */
public class PasswordKeyboardHandler implements KeyboardView.OnKeyboardActionListener {
    // These are always password keyboards
    private PasswordKeyboard numericKeyboard;
    private PasswordKeyboard qwertyKeyboard;
    private PasswordKeyboard qwertyShiftedKeyboard;
    private PasswordKeyboard symbolsKeyboard;
    private PasswordKeyboard symbolsShiftedKeyboard;
    
    private Context context;
    private int mode = 0;
    /**
     * 0 means unshifted, 1 a shift for one character, 2 a locked shift; cycleShift moves between
     * them and onKey drops 1 back to 0 after one character.
     */
    private int shiftState = 0;
    private KeyboardView keyboardView;
	private long[] vibratePattern;
	private Vibrator vibrator;
	private View eventTarget;
    
    public PasswordKeyboardHandler(final Context context, KeyboardView keyboardView, View target) {
        this.context = context;
        this.eventTarget = target;
        this.keyboardView = keyboardView;
        initKeyboards();
        
        keyboardView.setOnKeyboardActionListener(this);
        
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void initKeyboards() {
        numericKeyboard = new PasswordKeyboard(context, XmlResourceIds.password_kbd_numeric);
        qwertyKeyboard = new PasswordKeyboard(context, XmlResourceIds.password_kbd_qwerty, ViewIds.mode_normal);
        qwertyKeyboard.findShiftKey();
        qwertyShiftedKeyboard = new PasswordKeyboard(context, XmlResourceIds.password_kbd_qwerty_shifted, ViewIds.mode_normal);
        qwertyShiftedKeyboard.findShiftKey();
        qwertyShiftedKeyboard.setShifted(true);
        symbolsKeyboard = new PasswordKeyboard(context, XmlResourceIds.password_kbd_symbols);
        symbolsKeyboard.findShiftKey();
        symbolsShiftedKeyboard = new PasswordKeyboard(context, XmlResourceIds.password_kbd_symbols_shift);
        symbolsShiftedKeyboard.findShiftKey();
        symbolsShiftedKeyboard.setShifted(true);
    }
    
    private void handleCharacterKey(int keyCode, int[] keyCodes) {
        // Uppercasing follows the view's shift flag, which cycleShift sets; space and newline pass
        // through unchanged, while 'a' (97) becomes 'A' (65).
        if (keyboardView.isShifted()) {
            if (keyCode != ' ' && keyCode != '\n') {
                keyCode = Character.toUpperCase(keyCode);
            }
        }
        dispatchCharacter(keyCode);
    }
    
    private void handleCancel() {
    }

    private void toggleSymbolsKeyboard() {
        Keyboard current = keyboardView.getKeyboard();
        PasswordKeyboard next = null;
        // Either qwerty layout goes to the unshifted symbols layout and either symbols layout goes
        // back to unshifted qwerty, with shiftState reset to 0; from the numeric keyboard next
        // stays null and nothing changes.
        if (current == qwertyKeyboard || current == qwertyShiftedKeyboard) {
            next = symbolsKeyboard;
        } else if (current == symbolsKeyboard || current == symbolsShiftedKeyboard){
            next = qwertyKeyboard;
        }
        if (next != null) {
            keyboardView.setKeyboard(next);
            shiftState = 0;
        }
    }
    
    private void sendDelete() {
        sendKeyPress(KeyEvent.KEYCODE_DEL);
    }
    
    private void cycleShift() {
        if (this.keyboardView != null) {
            Keyboard current = keyboardView.getKeyboard();
            PasswordKeyboard next = null;
            boolean isAlpha = current == qwertyKeyboard || current == qwertyShiftedKeyboard;
            // Any keyboard other than the two qwerty ones, numeric included, counts as symbols.
            // From 0 qwerty moves to 1 and symbols straight to 2; 1 moves to 2 and 2 back to 0
            // with the unshifted layout, so three presses on qwerty give 1, 2, 0.
            if (shiftState == 0) {
                shiftState = isAlpha ? 1 : 2;
                next = isAlpha ? qwertyShiftedKeyboard : symbolsShiftedKeyboard;
            } else if (shiftState == 1) {
                shiftState = 2;
                next = isAlpha ? qwertyShiftedKeyboard : symbolsShiftedKeyboard;
            } else if (shiftState == 2) {
                shiftState = 0;
                next = isAlpha ? qwertyKeyboard : symbolsKeyboard;
            }
            if (next != null) {
                if (next != current) {
                    keyboardView.setKeyboard(next);
                }
                // The keyboard is told true only for the locked state 2, while the view's shift
                // flag, which handleCharacterKey reads, is on for both 1 and 2.
                next.setShiftState(shiftState==2);
                keyboardView.setShifted(shiftState != 0);
            }
        }
    }
    
    
    /**
     * Simulates the entry of a character by dispatching its key events
     * to the target view.
     * 
     * @param key The character to simulate.
     */
    private void dispatchCharacter(int key) {
        // The virtual keyboard map yields the key events that type the character, including any
        // meta keys; getEvents returns null when the character cannot be typed with it, and the
        // character is then dropped.
        KeyCharacterMap kcm = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        KeyEvent[] events = kcm.getEvents(new char[] {(char) key});
        if(events != null) {
            for(KeyEvent event: events) {
                // changeFlags returns a copy, marking each event as from a soft keyboard and
                // asking that touch mode be kept.
                KeyEvent dupEvent = KeyEvent.changeFlags(event, 
                        event.getFlags() | KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                eventTarget.dispatchKeyEvent(dupEvent);
            }
        }
    }

    public void setMode(int mode) {
        switch (mode) {
        case 0: // alphanumeric password
            keyboardView.setKeyboard(qwertyKeyboard);
            shiftState = 0;
            // The system TEXT_SHOW_PASSWORD setting, read with a default of 1 when unset, decides
            // whether key previews appear on the password keyboard; the PIN keyboard never shows
            // them.
            boolean showPass = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.TEXT_SHOW_PASSWORD, 1) != 0;
            
            keyboardView.setPreviewEnabled(showPass);
            break;
        case 1: // numeric PIN
            keyboardView.setKeyboard(numericKeyboard);
            shiftState = 0;
            keyboardView.setPreviewEnabled(false);
            break;
        // Any other value leaves the keyboard as it was, but mode is still stored below.
        default:
            break;
        }
        this.mode = mode;
    }
    
    // Sends a key down and key up event for the given key code
    public void sendKeyPress(int keyEventCode) {
        // Down and up share one timestamp with no repeat or meta state and come from the virtual
        // keyboard device.
        long now           = SystemClock.uptimeMillis();
        KeyEvent keyDown   = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyEventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        KeyEvent keyUp     = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyEventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        
        eventTarget.dispatchKeyEvent(keyDown);
        eventTarget.dispatchKeyEvent(keyUp);
    }
    
    public void loadVibratePattern(int id) {
        int[] pattern = null;
        try {
            // getIntArray throws NotFoundException for an id that does not exist, such as the 0
            // the verify activity passes when vibration is off; the catch leaves pattern null,
            // which clears any earlier pattern.
            pattern = context.getResources().getIntArray(id);
        } catch (Resources.NotFoundException e) {
        }
        if (pattern == null) {
            vibratePattern = null;
        } else {
            // Vibrator.vibrate takes durations as a long[], so each int is widened into a new
            // array.
            vibratePattern = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
            	vibratePattern[i] = pattern[i];
            }
        }
    }
       
    /* START IMPLEMENTATION FOR OnKeyboardActionListener */
    
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            sendDelete();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            cycleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleCancel();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
            toggleSymbolsKeyboard();
        } else {
            handleCharacterKey(primaryCode, keyCodes);
            // Switch back to old keyboard if we're not in capslock mode
            if (shiftState == 1) {
                shiftState = 2;
                cycleShift();
            }
        }
	}

	@Override
	public void swipeDown() {
		
	}

	@Override
	public void swipeLeft() {
		
	}

	@Override
	public void swipeRight() {
		
	}

	@Override
	public void swipeUp() {
		
	}

	@Override
	public void onPress(int primaryCode) {
		if (vibratePattern != null) {
			// A repeat index of -1 plays the pattern once per press.
			vibrator.vibrate(vibratePattern, -1);
		}
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		
	}

}
