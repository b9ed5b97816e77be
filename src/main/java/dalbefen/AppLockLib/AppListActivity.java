/*
 * Shows every launcher activity on the device as a multiple-choice list and saves the checked
 * packages to the blacklist database when the activity pauses. onCreate installs an empty adapter,
 * starts a background thread running AppListRefresher and shows an indeterminate progress dialog.
 * loadApps opens BlackListDatabase, queries the launcher activities, sorts them and posts
 * listUpdateTask to the UI thread. Row clicks set dirty. onPause rewrites the stored packages from
 * the checked positions, but only when loading succeeded and something changed, and then tells the
 * service if it is enabled. The loader thread writes loaded and the UI thread reads it, which is
 * why it is volatile.
 */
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
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AppListActivity extends ListActivity {

    /**
     * Package names read from the database each time loadApps runs; each run replaces the previous
     * list.
     */
    ArrayList selectedPackages;
    protected BlackListDatabase appDatabase;
    protected SharedPreferences prefs;

    /**
     * List of applications shown in the activity.
     */
    protected ArrayList appList = null;

    /**
     * Task for refreshing the list.
     */
    private Runnable loadTask = null;

    /**
     * Progress dialog.
     */
    protected ProgressDialog loadingDialog = null;

    /**
     * Application list adapter.
     */
    AppListAdapter adapter = null;

    /**
     * Becomes true only after the list is built, which also means appDatabase was opened; onPause
     * checks it before touching the database.
     */
    protected volatile boolean loaded = false;
    protected volatile boolean paused = false;
    /**
     * Set by any row click and cleared in onResume, so a pause saves only the changes made since
     * the last resume.
     */
    protected boolean dirty = false;

    /**
     * Gets the app item.
     *
     * @param i the i-th item.
     * @return the i-th item.
     */
    final AppEntry getAppItem(int i) {
        // Relies on the list adapter being the AppListAdapter set in onCreate; any other adapter
        // makes this cast throw.
        return (AppEntry) ((AppListAdapter) getListAdapter()).getItem(i);
    }

    /**
     * Loads the application information for all launchable applications in the system.
     */
    final void loadApps() {
        // If the database cannot be opened, appDatabase is left null and loaded stays false, so
        // onPause skips the save that would need it; the early return also skips building the
        // list.
        try {
            appDatabase = new BlackListDatabase(getBaseContext());
        } catch (SQLException e) {
            appDatabase = null;
            runOnUiThread(listUpdateTask);
            return;
        }

        selectedPackages = appDatabase.getPackages();
        appList = new ArrayList();
        final PackageManager packageManager = getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches exactly the activities that appear in the
        // device's app launcher.
        final Intent mainLauncher = new Intent(Intent.ACTION_MAIN, null);
        mainLauncher.addCategory(Intent.CATEGORY_LAUNCHER);

        // Each ResolveInfo is one launcher activity; its label and icon are loaded through
        // PackageManager inside the loop.
        final List infos = packageManager.queryIntentActivities(mainLauncher, 0);
        for (int j = 0; j < infos.size(); ++j) {
            final ResolveInfo info = (ResolveInfo) infos.get(j);

            final AppEntry appInfo = new AppEntry();
            appInfo.setName(info.loadLabel(packageManager).toString());
            // An app with several launcher activities appears once per activity.
            appInfo.setActivityName(info.activityInfo.name);
            appInfo.setPackageName(info.activityInfo.packageName);
            appInfo.setIcon(info.loadIcon(packageManager));

            appList.add(appInfo);
        }

        // Sorting uses AppEntry's natural ordering, so AppEntry must be Comparable or this throws
        // ClassCastException.
        Collections.sort(appList);
        // The flag is set before the update task is posted, so the flag is already true when that
        // task runs.
        loaded = true;
        runOnUiThread(listUpdateTask);
    }

    /**
     * Creates intent for start the service, but doesn't actually start it.
     *
     * @return the intent.
     */
    public abstract Intent createServiceIntent();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.main);

        appList = new ArrayList();

        adapter = new AppListAdapter(this, appList);
        setListAdapter(adapter);

        // In multiple-choice mode the ListView keeps the checked state for each position, and
        // onPause reads that state back.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        loadTask = new AppListRefresher(this);
        loaded = false;
        Thread thread = new Thread(null, loadTask, "GetApplications");
        thread.start();

        // The final true makes the dialog indeterminate; onPause dismisses it if it is still
        // showing.
        loadingDialog = ProgressDialog.show(this, getResources().getString(StringResourceIds.applist_dialog_title), getResources().getString(StringResourceIds.applist_dialog_message), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database exists only if loadApps opened it, so it is closed only then.
        if (appDatabase != null)
            appDatabase.close();

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        AppEntry app = (AppEntry) l.getItemAtPosition(position);
        // The clicked row's checked state is also copied to the rows at the positions in
        // getLinkedPositions.
        app.setChecked(l.isItemChecked(position));
        l.setItemChecked(position, l.isItemChecked(position));
        // Linked rows take the clicked row's new state, both in their AppEntry and in the
        // ListView's checked set; for example, clicking position 3 with linked positions [7]
        // checks or unchecks both 3 and 7.
        for(int i = 0; i< app.getLinkedPositions().size(); i++)
        {
            AppEntry app2 = (AppEntry) l.getItemAtPosition((Integer)app.getLinkedPositions().get(i));
            app2.setChecked(l.isItemChecked(position));
            l.setItemChecked((Integer)app.getLinkedPositions().get(i), l.isItemChecked(position));
        }
        dirty = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        final ListView listView = getListView();

        // Without loaded the database may be null or the list incomplete; without dirty nothing
        // changed, so the save is skipped.
        if (loaded && dirty) {
            // Clearing and reinserting inside one transaction replaces the stored set as a whole.
            appDatabase.beginTransaction();
            appDatabase.clearPackages();

            for (int i = 0; i < appList.size(); ++i) {
                // Assumes list position i shows appList element i; a package with several checked
                // launcher rows is inserted once per checked row.
                if (listView.isItemChecked(i))
                    appDatabase.insertPackage(((AppEntry) appList.get(i)).getPackageName());
            }
            appDatabase.setTransactionSuccessful();
            appDatabase.endTransaction();


            prefs = PreferenceStore.getDefaultPrefs(getBaseContext());
            // The service is started with the dbChanged extra only when the service_checkbox
            // preference is on; otherwise the change is only stored.
            if (prefs.getBoolean("service_checkbox", false)) {
                final Intent serviceIntent = createServiceIntent();
                serviceIntent.putExtra("dbChanged", true);
                startService(serviceIntent);
            }
        }

        try {
            // Any exception from dismissing the dialog is ignored, so paused is still set.
            loadingDialog.dismiss();
        } catch (Exception e) { }

        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Starts a fresh change window; the next pause saves only if a click happens after this.
        dirty = false;
    }


    /**
     * Run on the UI thread when loading the list has finished or failed.
     */
    private Runnable listUpdateTask = new AppListUpdater(this);

}
