package dalbefen.AppLockLib;

/**
 * Reloads the app list, for example when posted to a handler.
 */
class AppListRefresher implements Runnable
{
	final AppListActivity owner;

	// Used for refreshing the list of applications
	@Override
	public void run()
	{
		owner.loadApps();
	}

	AppListRefresher(AppListActivity appListActivity)
	{
		owner = appListActivity;
	}
}
