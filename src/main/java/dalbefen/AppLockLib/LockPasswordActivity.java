/*
 * Takes a new backup password in two passes. The first entry is checked against the length and
 * character rules for the quality passed in the intent. It must then be typed again identically
 * before BypassChecker saves it and the activity finishes with RESULT_OK. The stage field decides
 * what the header and next button show, and handleNext moves between stages. A refusal shows its
 * rule in the header, and a delayed StageRunnable on the shared handler brings the stage text
 * back.
 */
package dalbefen.AppLockLib;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Chooses the backup password: it is entered, checked against the rules, confirmed and saved
 * through BypassChecker with the quality given in the lockscreen.password_type extra.
 */
public abstract class LockPasswordActivity extends Activity
    implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Both bounds are inclusive: 4 and 16 characters pass, while 3 and 17 get the too-short or
     * too-long message.
     */
    private static final int MIN_LENGTH = 4;
    private static final int MAX_LENGTH = 16;
    /**
     * How long a refusal stays in the header before the stage's header comes back.
     */
    private static final long ERROR_MESSAGE_TIMEOUT = 3000;

    private int quality;
    private boolean isAlpha;
    private PasswordStage stage = PasswordStage.Introduction;
    /**
     * Holds the first accepted entry until the confirmation is compared with it, and is cleared
     * after a mismatch.
     */
    private String firstPassword;
    private TextView headerView;
    private TextView passwordEntry;
    private Button nextButton;
    private BypassChecker checker;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.choose_lock_password);
        // Keeps the system soft keyboard away; the app's own keyboard types into the field.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        checker = new BypassChecker(this, PreferenceStore.getDefaultPrefs(this));
        // Without the extra, the quality defaults to numeric, which leaves isAlpha false and makes
        // the entry a digits-only PIN.
        quality = getIntent().getIntExtra("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
        isAlpha = quality == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC
                || quality == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;

        headerView = (TextView) findViewById(ViewIds.headerText);
        passwordEntry = (TextView) findViewById(ViewIds.password_entry);
        passwordEntry.setOnEditorActionListener(this);
        nextButton = (Button) findViewById(ViewIds.next_button);
        nextButton.setOnClickListener(this);
        findViewById(ViewIds.cancel_button).setOnClickListener(this);

        PasswordEntryKeyboardView keyboardView = (PasswordEntryKeyboardView) findViewById(ViewIds.keyboard);
        PasswordKeyboardHandler keyboardHandler = new PasswordKeyboardHandler(this, keyboardView, passwordEntry);
        keyboardHandler.setMode(isAlpha ? 0 : 1);
        keyboardHandler.loadVibratePattern(checker.isVibrationEnabled() ? ListResourceIds.config_virtualKeyVibePattern : 0);
        keyboardView.requestFocus();

        setStage(PasswordStage.Introduction);
    }

    /**
     * Shows the stage's header (its hint for a PIN) and next button text.
     */
    void setStage(PasswordStage stage) {
        this.stage = stage;
        headerView.setText(isAlpha ? stage.headerRes : stage.hintRes);
        nextButton.setText(stage.buttonRes);
    }

    /**
     * Returns the string id of the rule the entry breaks, or 0 when it may be taken.
     */
    private int validatePassword(String password) {
        // Length is checked first, so "12" gets the too-short message and never reaches the
        // character rules.
        if (password.length() < MIN_LENGTH) {
            return isAlpha ? StringResourceIds.lockpassword_password_too_short : StringResourceIds.lockpassword_pin_too_short;
        }
        if (password.length() > MAX_LENGTH) {
            return isAlpha ? StringResourceIds.lockpassword_password_too_long : StringResourceIds.lockpassword_pin_too_long;
        }
        int letters = 0;
        int digits = 0;
        // Any character outside codes 32 to 127 ends the check at once. The rest are counted as
        // digits or ASCII letters, and punctuation counts as neither.
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 32 || c > 127) {
                return StringResourceIds.lockpassword_illegal_character;
            }
            if (c >= '0' && c <= '9') {
                digits++;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letters++;
            }
        }
        // For a PIN, "12a4" has 3 digits in 4 characters and is refused. For alphanumeric quality,
        // "abcd" has letters but 0 digits and is refused, while "abc1" passes every rule and
        // yields 0.
        if (!isAlpha && digits != password.length()) {
            return StringResourceIds.lockpassword_pin_contains_non_digits;
        }
        if (isAlpha && letters == 0) {
            return StringResourceIds.lockpassword_password_requires_alpha;
        }
        if (quality == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC && digits == 0) {
            return StringResourceIds.lockpassword_password_requires_digit;
        }
        return 0;
    }

    private void handleNext() {
        String password = passwordEntry.getText().toString();
        if (password.length() == 0) {
            return;
        }
        // Cancels any pending StageRunnable, so an older refusal's timeout can't overwrite the
        // header set below.
        handler.removeCallbacksAndMessages(null);
        if (stage == PasswordStage.NeedToConfirm) {
            if (password.equals(firstPassword)) {
                checker.savePassword(password, quality);
                setResult(RESULT_OK);
                finish();
            } else {
                // A mismatch starts over from a new password.
                firstPassword = null;
                passwordEntry.setText("");
                setStage(PasswordStage.ConfirmWrong);
            }
        } else {
            // Every stage other than NeedToConfirm, ConfirmWrong included, validates the entry as
            // a new first password. So after a mismatch the next entry starts the two passes over.
            int error = validatePassword(password);
            passwordEntry.setText("");
            if (error == 0) {
                firstPassword = password;
                setStage(PasswordStage.NeedToConfirm);
            } else {
                headerView.setText(error);
                // The stage is left unchanged, so the next press validates a fresh first entry
                // again.
                handler.postDelayed(new StageRunnable(this, stage), ERROR_MESSAGE_TIMEOUT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.next_button) {
            handleNext();
        } else if (v.getId() == ViewIds.cancel_button) {
            finish();
        }
    }

    /**
     * Enter on the keyboard acts as the next button; it is taken on key down only.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An actionId of 0 is EditorInfo.IME_NULL, which is sent for the Enter key. Other editor
        // actions are left to the default handling.
        if (actionId != 0) {
            return false;
        }
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            handleNext();
        }
        // True is returned for key up as well, so that half of the press is consumed without
        // calling handleNext a second time.
        return true;
    }
}
