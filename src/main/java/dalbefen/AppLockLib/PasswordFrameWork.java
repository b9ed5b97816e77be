/*
 * Activity for entering a password or PIN. LockMethodHelper supplies the password quality, the
 * tactile-feedback setting and the password check. PasswordKeyboardController drives the on-screen
 * keyboard view that feeds passwordEntry. An IME_NULL editor action triggers verification: a
 * correct entry calls the subclass's onPasswordCorrect, and a wrong one shows an error header and
 * clears the field.
 */
package dalbefen.AppLockLib;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import dalbefen.AppLock.R;

public abstract class PasswordFrameWork extends Activity implements DialogInterface.OnClickListener,
    TextWatcher, TextView.OnEditorActionListener {
  private int passwordType;
  private LockMethodHelper passwordVerifier;
  private Boolean isPasswordMode;
  private TextView headerText;
  private PasswordKeyboardController keyboardController;
  private PasswordEntryKeyboardView keyboardView;
  private TextView passwordEntry;

  protected abstract void onPasswordCorrect();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.password);
    // This flag changes how the window interacts with the system input method; entry goes through
    // keyboardView instead.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                         WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    passwordVerifier = new LockMethodHelper(PasswordFrameWork.this);
    keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
    passwordEntry = (TextView) findViewById(R.id.passwordEntry);
    passwordEntry.setOnEditorActionListener(this);
    passwordEntry.addTextChangedListener(this);
    headerText = ((TextView) findViewById(R.id.headerText));
    passwordType = passwordVerifier.getPasswordQuality();
    keyboardController =
        new PasswordKeyboardController(PasswordFrameWork.this, keyboardView, passwordEntry);
    // Alphabetic and alphanumeric quality use password mode, which is keyboard mode 0 with the
    // password headers. Every other quality, including numeric, uses PIN mode 1.
    isPasswordMode =
        (DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == passwordType || DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == passwordType);
    // Passing 0 instead of a pattern resource turns off key vibration when tactile feedback is
    // disabled.
    keyboardController.setVibratePattern(passwordVerifier.isTactileFeedbackEnabled() ? R.array.config_virtualKeyVibePattern
                                                                : 0);
    if (isPasswordMode) headerText.setText(R.string.lockpassword_enter_password_header);
    else headerText.setText(R.string.lockpassword_enter_pin_header);
    keyboardController.setKeyboardMode(isPasswordMode ? 0 : 1);
    keyboardView.requestFocus();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    keyboardView.requestFocus();
    passwordEntry.requestFocus();
  }
  
  @Override
  public void onBackPressed() {
    // Back sends the user to the home screen and finishes, rather than returning to whatever was
    // behind the lock.
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    startActivity(intent);
    finish();
  }

  public void onClick(DialogInterface dialog, int which) {

  }

  public void afterTextChanged(Editable teditable) {

  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only IME_NULL, the Enter key, is handled. Other actions return false so the default handling
    // applies.
    if (actionId == EditorInfo.IME_NULL) {
      String entry = passwordEntry.getText().toString();
      if (passwordVerifier.checkPassword(entry)) {
        this.onPasswordCorrect();
      } else {
        if (isPasswordMode) headerText.setText(R.string.lockpassword_wrong_password_header);
        else headerText.setText(R.string.lockpassword_wrong_pin_header);

        // After a wrong entry the field is cleared so the next attempt starts empty. Nothing
        // limits the number of attempts.
        passwordEntry.setText("");
      }
      return true;
    }
    return false;
  }
}
