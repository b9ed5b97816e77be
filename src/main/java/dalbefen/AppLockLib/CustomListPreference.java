/*
 * Single-choice list dialog for one string preference, picked by the showDialog extra.
 * loadDialogConfig sets the key, title, labels, stored values and default from resources, or from
 * the saved camera resolutions or the installed home apps. onCreate builds the list and checks the
 * row whose value matches the stored setting, and a click saves that row's value and closes.
 */
package dalbefen.AppLockLib;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class CustomListPreference extends ListActivity {

	private TextView titleView;
	private String title;
	private CharSequence[] entries,  entryValues;
	private ArrayAdapter<CharSequence> adapter;
	private ListView listView;
	/**
	 * Stays -1 when the stored value matches no entry, and then no row is checked.
	 */
	private int selectedIndex = -1;

	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	private String value;

	private String defaultValue;
	private String prefKey;

	public void loadDialogConfig() {

		// -1 when the extra is missing, which falls to the default branch and leaves every config
		// field unset.
		int mode = getIntent().getIntExtra("showDialog", -1);

		switch (mode) {
		case 0: {
			prefKey = "notification_visibility";
			title = getResources().getString(StringResourceIds.notification_visibility);
			entries = getResources().getTextArray(ListResourceIds.NotificationList);
			entryValues = getResources().getTextArray(ListResourceIds.NotificationValues);
			defaultValue = "show";
			break;
		}
		case 1: {
			prefKey = "security_level";
			title = getResources().getString(StringResourceIds.security_level);
			entries = getResources().getTextArray(ListResourceIds.SecurityLevelList);
			entryValues = getResources().getTextArray(ListResourceIds.SecurityLevelValues);
			defaultValue = "med";
			break;
		}
		case 2: {
			prefKey = "camera_rotation";
			title = getResources().getString(StringResourceIds.orientation_displacement);
			entries = getResources().getTextArray(ListResourceIds.CameraRotationList);
			entryValues = getResources().getTextArray(ListResourceIds.CameraRotationValues);
			defaultValue = "0";
			break;
		}
		case 3: {
			prefKey = "camera_resolution";
			title = getResources().getString(StringResourceIds.resolution);
			// Resolutions come from the saved list, so labels and stored values are the same
			// strings.
			loadStoredList();
			defaultValue = "";
			break;
		}

		case 4: {
			prefKey = "lock_delay";
			title = getResources().getString(StringResourceIds.applock_delay);
			entries = getResources().getTextArray(ListResourceIds.LockDelayList);
			entryValues = getResources().getTextArray(ListResourceIds.LockDelayValues);
			defaultValue = "none";
			break;
		}
		case 5: {
			prefKey = "liveness_status";
			title = getResources().getString(StringResourceIds.liveness_detection);
			entries = getResources().getTextArray(ListResourceIds.LivenessList);
			entryValues = getResources().getTextArray(ListResourceIds.LivenessValues);
			defaultValue = "off";
			break;
		}
		case 6: {
			prefKey = "homescreen";
			title = getResources().getString(StringResourceIds.homescreen);
			loadLauncherApps();
			defaultValue = "";
			break;
		}
		case 7: {
			prefKey = "lock_mode";
			title = getResources().getString(StringResourceIds.lock_mode);
			entries = getResources().getTextArray(ListResourceIds.LockModeList);
			entryValues = getResources().getTextArray(ListResourceIds.LockModeValues);
			defaultValue = "applock";
			break;
		}
		case 8: {
			prefKey = "timeout";
			title = getResources().getString(StringResourceIds.lockscreen_timeout);
			entries = getResources().getTextArray(ListResourceIds.LockTimeoutList);
			entryValues = getResources().getTextArray(ListResourceIds.LockTimeoutValues);
			defaultValue = "5";
			break;
		}
		default: {
			break;
		}
		}
	}

	public void loadStoredList() {
		String resolutionsStr = ResolutionStore.loadResolutions(this);
		// Splitting on commas turns "640x480,320x240" into two rows whose label and value are the
		// same text, and an empty stored string gives one empty row.
		String[] res = resolutionsStr.split(",");
		entryValues = new String[res.length];
		entries = new String[res.length];

		for(int i=0; i < res.length;i++) {
			entries[i] = res[i];
			entryValues[i] = res[i];
		}
	}


	public void loadLauncherApps() {
		final PackageManager pm = getPackageManager();
		// Querying MAIN with the HOME category lists the installed launcher activities.
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_HOME);

		List<ResolveInfo> appList = pm.queryIntentActivities(i, 0);
		Vector<String> names = new Vector<String>();
		Vector<String> packages = new Vector<String>();

		for(int k=0; k < appList.size();k++) {
			ResolveInfo ai = appList.get(k);

			// A launcher with one fixed label is left out, and all others are listed.
			if(!ai.loadLabel(pm).toString().equals("Dalbefen AppLock Plus")) {
				names.add(ai.loadLabel(pm).toString());
				// The value joins package and activity class with a comma, as in
				// "com.example.home,com.example.home.Launcher", so both parts can be split back
				// out.
				packages.add(ai.activityInfo.packageName + "," + ai.activityInfo.name);
			}
		}

		entries = names.toArray(new CharSequence[names.size()]);
		entryValues = packages.toArray(new CharSequence[packages.size()]);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.custom_list_dialog);
		// Config must load first, because the title view and adapter read title and entries.
		loadDialogConfig();
		titleView = (TextView) findViewById(ViewIds.Title); 
		titleView.setText(title);
		adapter = new ArrayAdapter<CharSequence>(CustomListPreference.this,
				LayoutIds.select_dialog_singlechoice, 
				ViewIds.text1,
				entries);

		setListAdapter(adapter);
		listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		prefs = PreferenceStore.getDefaultPrefs(this);
		editor = prefs.edit();
		value = prefs.getString(prefKey, defaultValue);

		// Finds the first entry whose value equals the stored one, so with duplicate values the
		// first one wins.
		for(int i=0;i < entryValues.length;i++) {
			if(entryValues[i].equals(value)) {
				selectedIndex = i;
				break;
			}
		}

		if(selectedIndex != -1) {
			listView.setItemChecked(selectedIndex, true);
			// setSelection scrolls the checked row into view in long lists.
			listView.setSelection(selectedIndex);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes entryValues directly, since the adapter was built from entries in
		// the same order.
		value = entryValues[position].toString();
		editor.putString(prefKey,value);
		// apply writes asynchronously, so finishing right away does not wait on storage.
		editor.apply();
		finish();
	}
}
