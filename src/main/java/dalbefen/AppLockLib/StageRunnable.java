package dalbefen.AppLockLib;

//applies the given stage to the password activity when run
class StageRunnable implements Runnable
{
	final LockPasswordActivity host;
	private final PasswordStage stage;
	
	StageRunnable(LockPasswordActivity host, PasswordStage stage)
	{
		this.host = host;
		this.stage = stage;
	}
	
	@Override
	public void run() {
		// Runs on whichever thread posts it, so the caller decides whether setStage happens on the
		// UI thread.
		host.setStage(stage);
	}
}
