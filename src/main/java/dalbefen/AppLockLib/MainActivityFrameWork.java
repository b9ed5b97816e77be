/*
 * Base tab activity for the main screen. setupTabs builds a settings tab and an app-list tab from
 * intents supplied by the subclass. Helper methods read a text asset, seed the locked-app database
 * with default packages, and clear the service_checkbox preference after an upgrade. The options
 * menu opens dialog ids 0, 1 and 2.
 */
package dalbefen.AppLockLib;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import dalbefen.AppLock.R;

public abstract class MainActivityFrameWork extends TabActivity implements TabHostCallback {
  private TabHost tabHost;
  private TabHost.TabSpec tabSpec;
  private Intent tabContent;
  private Resources resources;
  
  public abstract Intent createSettingsIntent();
  public abstract Intent createAppListIntent();
  
  /**
   * Each line is appended with '\n', so line endings become '\n' and non-empty text ends with one.
   * On an IOException any partial text is discarded and "" is returned. Errors on close are
   * ignored.
   */
  public final CharSequence readAssetText(String assetName) {
    BufferedReader in = null;
    try {
      in = new BufferedReader(new InputStreamReader(getAssets().open(assetName)));
      String line;
      StringBuilder buffer = new StringBuilder();
      while ((line = in.readLine()) != null) buffer.append(line).append('\n');
      return buffer;
    } catch (IOException e) {
      return "";
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
  }
  
  @Override
  public final void setupTabs() {
    tabHost = getTabHost();
    resources = getResources();
    // The tabSpec and tabContent fields are reused for both tabs. Settings is added first, so it
    // becomes the first tab.
    tabSpec = tabHost.newTabSpec("settings");
    tabSpec.setIndicator("Settings", resources.getDrawable(R.drawable.ic_tab_settings));
    
    tabContent = createSettingsIntent();
    
    tabSpec.setContent(tabContent);
    tabHost.addTab(tabSpec);

    tabSpec = tabHost.newTabSpec("applist");
    tabSpec.setIndicator("Apps", resources.getDrawable(R.drawable.ic_tab_applist));
    
    tabContent = createAppListIntent();
    
    tabSpec.setContent(tabContent);
    tabHost.addTab(tabSpec);
  }

  public final void initDefaultAppList() {
    // SDK_INT above 10 selects the newer store package name; older versions use the older one.
    String store = (Build.VERSION.SDK_INT > 10) ? "com.google.android.finsky" : "com.android.vending";
    try {
      AppListDatabase ald = new AppListDatabase(MainActivityFrameWork.this);
      ald.open();
      // The default packages are added between beginUpdate and commitUpdate, then endUpdate. Any
      // SQLiteException stops the whole sequence and only shows a toast.
      ald.beginUpdate();
      ald.addApp(getPackageName());
      ald.addApp("com.sec.android.app.controlpanel");
      ald.addApp("com.android.settings");
      ald.addApp(store);
      ald.commitUpdate();
      ald.endUpdate();
      ald.close();
    } catch (SQLiteException sqle) {
      Toast.makeText(getApplicationContext(), "Warning: Failed to initialize default applist profile!", Toast.LENGTH_LONG).show();
    }
  }

  public final void checkVersionUpgrade() {
    PackageInfo packageInfo;
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityFrameWork.this);
      // The stored code defaults to 0, so a first run also counts as an upgrade. For example,
      // stored 0 < current 12 removes service_checkbox and stores 12.
      if (prefs.getLong("VersionCode", 0) < packageInfo.versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("service_checkbox");
        editor.putLong("VersionCode", packageInfo.versionCode);
        editor.apply();
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main_menu, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    switch (item.getItemId()) {
      case R.id.about:
        showDialog(0);
        handled = true;
        break;

      case R.id.licence_terms:
        showDialog(1);
        handled = true;
        break;

      case R.id.notes:
        showDialog(2);
        handled = true;
    }
    // Items the switch does not handle fall through to the superclass.
    return (handled) ? handled : super.onOptionsItemSelected(item);
  }
}
