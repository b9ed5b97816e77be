/*
 * Hosts the settings, app list and info tabs, and shows the license and release-notes dialogs.
 * onCreate loads preferences and holds the current orientation. checkEula shows dialog 5 until the
 * license is accepted, and accepting it leads to checkStartup. checkStartup shows dialog 2 once
 * for each newer version code; its OK button builds the tabs, and otherwise the tabs are built at
 * once. initDatabase resets the blacklist to a fixed starting set.
 */
package dalbefen.AppLockLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class BaseTabActivity extends TabActivity {
	SharedPreferences prefs;
	private TabHost tabHost;

	private Resources resources;
	private TabHost.TabSpec tabSpec;
	private Intent tabIntent;

	public abstract Intent getAppListIntent();
	public abstract Intent getSettingsIntent();


	/**
	 * Only hands over to checkReleaseNotes, which ends in setupTabs directly or through the notes
	 * dialog.
	 */
	public void checkStartup() {
		checkReleaseNotes();
	}

	/**
	 * Adds the settings, app list and info tabs in that order. It then lets the orientation follow
	 * the device again, releasing the hold set in onCreate.
	 */
	public void setupTabs() {
		tabHost = getTabHost();
		resources = getResources();

		tabSpec = tabHost.newTabSpec("settings");
		tabSpec.setIndicator(resources.getString(StringResourceIds.settings), resources
				.getDrawable(DrawableIds.ic_tab_settings));
		tabIntent = this.getSettingsIntent();
		tabSpec.setContent(tabIntent);
		tabHost.addTab(tabSpec);

		// List of installed applications
		tabSpec = tabHost.newTabSpec("applist");
		tabSpec.setIndicator(resources.getString(StringResourceIds.apps), resources
				.getDrawable(DrawableIds.ic_tab_applist));
		tabIntent = this.getAppListIntent();
		tabSpec.setContent(tabIntent);
		tabHost.addTab(tabSpec);

		// About tab
		tabSpec = tabHost.newTabSpec("info");
		tabSpec.setIndicator(resources.getString(StringResourceIds.info), resources
				.getDrawable(DrawableIds.ic_tab_info));
		tabIntent = new Intent(this, Info.class);
		tabSpec.setContent(tabIntent);
		tabHost.addTab(tabSpec);

		// Runs after all tabs are added, so each tab view exists to be restyled.
		for (int i=0; i<tabHost.getTabWidget().getTabCount(); i++) {
			tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundDrawable(getResources().getDrawable(DrawableIds.tab_indicator));
		}

		tabHost.getTabWidget().setLeftStripDrawable(DrawableIds.tab_bottom_left);
		tabHost.getTabWidget().setRightStripDrawable(DrawableIds.tab_bottom_right);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Joins the asset's lines, each ending in '\n'. A read error returns an empty string, and the
	 * reader is closed in every case.
	 */
	public CharSequence readAsset(String filename) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(getAssets().open(filename)));
			String line;
			StringBuilder buffer = new StringBuilder();
			while ((line = in.readLine()) != null) buffer.append(line).append('\n');
			return buffer;
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) { try { in.close(); } catch (IOException e) {} } 
		}
	}
	
	/**
	 * Inside one transaction it clears the blacklist, then adds this app's own package and three
	 * fixed package names. An SQLite error shows a toast instead.
	 */
	public void initDatabase() {
		try {        
			BlackListDatabase appLockDb = new BlackListDatabase(this);
			appLockDb.beginTransaction();
			appLockDb.clearPackages();
			appLockDb.insertPackage(getPackageName()); // add self
			appLockDb.insertPackage("com.sec.android.app.controlpanel");
			appLockDb.insertPackage("com.android.settings");
			appLockDb.insertPackage("com.android.vending");

			appLockDb.setTransactionSuccessful();
			appLockDb.endTransaction();     
			appLockDb.close();      
		} catch (SQLiteException e) {
			Toast.makeText(getApplicationContext(), StringResourceIds.init_failed, Toast.LENGTH_LONG).show();
		}
	}

	public void checkReleaseNotes() { // show notes about new release, otherwise call setupTabs()
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			// "ReleaseNotes" holds the last version code seen and defaults to 0, so a first
			// install always shows the notes. Tabs are then built only from the OK button, because
			// the dialog cannot be cancelled.
			if (prefs.getLong("ReleaseNotes", 0) < packageInfo.versionCode) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove("service_checkbox");
				editor.putLong("ReleaseNotes", packageInfo.versionCode);
				editor.apply();
				showDialog(2);
			} else {
				setupTabs();
			}
		} catch (PackageManager.NameNotFoundException e) {
			setupTabs();
		}        
	}

	/**
	 * Returns false while the license is unaccepted, after showing dialog 5, so the caller can
	 * hold off startup.
	 */
	protected boolean checkEula() {
		boolean eulaAccepted = prefs.getBoolean("eula.accepted", false);
		if (!eulaAccepted) {
			showDialog(5);
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before checkEula or checkReleaseNotes, since both read prefs.
		prefs = PreferenceStore.getDefaultPrefs(this);

		// set preferred orientation
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		AlertDialog dialog = null;
		switch (id) {
		case 5: // license terms
			builder = new AlertDialog.Builder(this);
			builder.setTitle(StringResourceIds.license_terms);
			builder.setMessage(readAsset("EULA"));
			builder.setCancelable(true);        		      
			builder.setPositiveButton(StringResourceIds.accept, new EulaAcceptListener(this));
			builder.setNegativeButton(StringResourceIds.refuse, new EulaRefuseListener(this));
			// Cancelling the license dialog is treated like refusing it and finishes the activity.
			builder.setOnCancelListener(new EulaCancelListener(this));
			dialog = builder.create();	
			break;
		case 2: // release notes
			builder = new AlertDialog.Builder(this);
			builder.setTitle(StringResourceIds.release_notes);
			builder.setMessage(readAsset("NOTES"));
			builder.setPositiveButton(StringResourceIds.OK, new ReleaseNotesOkListener(this));
			builder.setCancelable(false);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		Resources res = getResources();
		// Both dialogs have a positive button; only the license dialog has a negative one, hence
		// the null check below.
		Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON1); 
		button.setBackgroundDrawable(res.getDrawable(DrawableIds.btn_default));

		button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON2);
		if (button != null)	{
			button.setBackgroundDrawable(res.getDrawable(DrawableIds.btn_default));
		}
	}
}
