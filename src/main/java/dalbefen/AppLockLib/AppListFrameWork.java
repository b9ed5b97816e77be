package dalbefen.AppLockLib;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dalbefen.AppLock.R;

/**
 * Base for screens that list launchable apps with multi-select check boxes; the list is filled on
 * a background thread and handed to the UI thread through uiUpdateTask.
 */
public abstract class AppListFrameWork extends ListActivity {

	protected SharedPreferences prefs;

	/** The application list. */
	protected ArrayList applicationList = null;

	/** The loader task. */
	private Runnable loaderTask = null;

	/** The progress dialog. */
	protected ProgressDialog progressDialog = null;

	/** The app adapter. */

	AppListAdapter adapter = null;

	/** The loaded. */
	protected volatile boolean loaded = false;

	/** The paused. */
	protected volatile boolean paused = false;

	/** The changed. */
	protected boolean changed = false;

	/** The dbHelper. */
	protected AppListDatabase dbHelper;

	/**
	 * The {@link Runnable} task which updates the ui.
	 */
	Runnable uiUpdateTask = new UpdateListTask(this);

	/** The locked items. */
	ArrayList lockedItems;

	/**
	 * Load applications.
	 */
	private void loadApplications() {
		// Runs on the "GetApplications" thread, so the UI is only touched via runOnUiThread.
		try {
			dbHelper = new AppListDatabase(getBaseContext());
		} catch (SQLException e) {
			// On a database failure the UI task still runs so it can react; loaded stays false and
			// dbHelper is null.
			dbHelper = null;
			runOnUiThread(uiUpdateTask);
			return;
		}

		lockedItems = dbHelper.getLockedApps();

		applicationList = new ArrayList();

		PackageManager packageManager = getPackageManager();

		// Only activities matching MAIN plus LAUNCHER are listed, so an app with several launcher
		// entries appears once per activity.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List apps = packageManager.queryIntentActivities(mainIntent, 0);

		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo info = (ResolveInfo) apps.get(i);

			AppInfo application = new AppInfo();
			application.setLabel(info.loadLabel(packageManager).toString());
			application.setActivityName(info.activityInfo.name);
			application.setPackageName(info.activityInfo.packageName);
			application.setIcon(info.loadIcon(packageManager));

			applicationList.add(application);
		}

		// Sorting relies on AppInfo's natural ordering, and it finishes before loaded is set so
		// the UI never sees an unsorted list.
		Collections.sort(applicationList);
		// loaded is volatile so the UI thread sees it set after the list is built.
		loaded = true;
		runOnUiThread(uiUpdateTask);

	}

	/**
	 * Gets the app info.
	 * 
	 * @param index
	 *            the index
	 * @return the app info
	 */
	private AppInfo getAppInfo(int index) {
		// Reads from the adapter's list, not applicationList, so the index is a list position.
		return (AppInfo) ((AppListAdapter) this.getListAdapter()).getItem(index);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		applicationList = new ArrayList();
		// The adapter starts with an empty list, which the loader later replaces.
		adapter = new AppListAdapter(this, applicationList);
		this.setListAdapter(adapter);
		// CHOICE_MODE_MULTIPLE is what lets isItemChecked report per-row state in onListItemClick.
		this.getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		loaderTask = new LoadAppsTask(this);
		loaded = false;
		Thread thread = new Thread(null, loaderTask, "GetApplications");
		thread.start();

		// Shown after the thread starts; the dialog is not dismissed here.
		progressDialog = ProgressDialog.show(this, "Please wait...",
				"Retrieving data....", true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// dbHelper is null if the database failed to open or loading never got that far.
		if (dbHelper != null)
			dbHelper.close();
		// Closes the window of a dialog still showing while the apps load.
		progressDialog.dismiss();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
	 * android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		AppInfo a = (AppInfo) l.getItemAtPosition(position);
		// The ListView's check state is read back into the model so both agree.
		a.setChecked(l.isItemChecked(position));

		// related entries follow the check state of the clicked one
		for (int i = 0; i < a.getRelatedPositions().size(); i++) {
			((AppInfo) l.getItemAtPosition((Integer) a.getRelatedPositions().get(i)))
					.setChecked(l.isItemChecked(position));
			l.setItemChecked((Integer) a.getRelatedPositions().get(i), l.isItemChecked(position));
		}

		// Marks that selections differ from what was loaded.
		changed = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
}
