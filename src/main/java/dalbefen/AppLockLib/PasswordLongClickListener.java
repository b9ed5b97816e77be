/*
 * A long press on the verify screen's overlay does what the password button does, and returning
 * true consumes the press.
 */
package dalbefen.AppLockLib;

import android.view.View;

// OnLongClickListener for the whole screen view
class PasswordLongClickListener implements View.OnLongClickListener
{
	final VerifyActivity owner;

	@Override
	public boolean onLongClick(View view){
		owner.clickPasswordButton(view);
		return true;
	}

	PasswordLongClickListener(VerifyActivity verifyActivity)
	{
		owner = verifyActivity;
	}

}
