package dalbefen.AppLockLib;

// Ends the face verification period once the cooldown has passed
class CooldownRunnable implements Runnable
{
	final VerifyActivity owner;

	@Override
	public void run(){
		owner.verifyEnabled = false;
	}

	CooldownRunnable(VerifyActivity verifyActivity)
	{
		owner = verifyActivity;
	}

}
