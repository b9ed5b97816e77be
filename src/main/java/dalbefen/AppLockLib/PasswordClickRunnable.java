package dalbefen.AppLockLib;

// Opens the password screen by clicking the password button
class PasswordClickRunnable implements Runnable
{
	final VerifyActivity owner;

	@Override
	public void run(){
		owner.passwordButton.performClick();
	}

	PasswordClickRunnable(VerifyActivity verifyActivity)
	{
		owner = verifyActivity;
	}
}
