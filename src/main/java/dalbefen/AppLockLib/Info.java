/*
 * Shows the info preference screen and answers its entries with dialogs or a support email.
 * onCreate loads the preferences from XML. onResume attaches a new click listener to each of five
 * keyed entries and onPause removes them again, so they are attached only between resume and
 * pause. Dialog ids 0 to 3 give the FAQ prompt, the about view, and the license and release notes
 * text read from assets by readAssetText; onPrepareDialog restyles their buttons each time one is
 * shown. sendSupportEmail builds a plain-text report of device data and current settings and
 * offers it through an email chooser.
 */
package dalbefen.AppLockLib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Info extends PreferenceActivity {

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private SharedPreferences preferences;

    /**
     * Builds the body by appending lines in a fixed order, for example "Device manufacturer:
     * X\nDevice model: Y\nSoftware version code: 19\nApp Id: 2048000\n\nCurrent settings:\nEnable:
     * true\n...".
     */
    final void sendSupportEmail() {
        // Preferences are read again on each call; every getter has a default, so unset keys still
        // produce a line, such as "Lock mode: applock".
        preferences = PreferenceStore.getDefaultPrefs(this);
        String message = "";

        String manu = "Device manufacturer: " + Build.MANUFACTURER + "\n";
        message += manu;

        String model = "Device model: " + Build.MODEL + "\n";
        message += model;

        // This line has no trailing newline because the next piece begins with one.
        String version = "Software version code: " + Build.VERSION.SDK_INT;
        message += version;

        // The size of the package file is reported as the app id.
        final File packageCodePath = new File(getPackageCodePath());
        // File.length returns 0 when the file cannot be read, so the reported id is then 0.
        long packageLength = packageCodePath.length();

        String id = "\nApp Id: " + packageLength;
        message += id;

        String settings = "\n\nCurrent settings:\n";
        message += settings;

        String enable = "Enable: " + preferences.getBoolean("service_checkbox", false) + "\n";
        message += enable;

        String onboot = "Enable on boot: " + preferences.getBoolean("service_bootstart", false) + "\n";
        message += onboot;

        String extctrl = "Enable external control: " + preferences.getBoolean("service_external", false) + "\n";
        message += extctrl;

        String notvisibility = "Notification visibility: " + preferences.getString("notification_visibility", "show") + "\n";
        message += notvisibility;

        String display = "Haptic feedback: " + preferences.getBoolean("haptic", false) + "\n";
        message += display;

        String visiblepattern = "Visible pattern: " + preferences.getBoolean("visible_pattern", true) + "\n";
        message += visiblepattern;

        String seclev = "Security level: " + preferences.getString("security_level", "med") + "\n";
        message += seclev;

        String liveness = "Liveness detection: " + preferences.getString("liveness_status", "off") + "\n";
        message += liveness;

        String orient = "Orientation displacement: " + preferences.getString("camera_rotation", "0") + "\n";
        message += orient;

        String resolution = "Resolution: " + preferences.getString("camera_resolution", "") + "\n";
        message += resolution;

        String applock = "Lock mode: " + preferences.getString("lock_mode", "applock") + "\n";
        message += applock;

        String lockdelay = "AppLock delay: " + preferences.getString("lock_delay", "none") + "\n";
        message += lockdelay;

        String timeout = "Lockscreen timeout: " + preferences.getString("timeout", "5") + "\n";
        message += timeout;
        String homescreen = "Homescreen: " + preferences.getString("homescreen", "not set") + "\n";
        message += homescreen;
        String adminrights = "Admin rights: " + preferences.getBoolean("admin_rights", false) + "\n";
        message += adminrights;
        // ACTION_SEND with type text/plain, and EXTRA_EMAIL given as a String array as that extra
        // requires.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@mail.example"});
        // The subject joins the app name and version resources with " v", for example "Name v1.2".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringResourceIds.app_name) + " v" +
                getString(StringResourceIds.version));


        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        // createChooser makes the system ask the user which app sends the message each time,
        // instead of using a default.
        startActivity(Intent.createChooser(emailIntent, getResources().getString(StringResourceIds.choose_email)));

    }

    /**
     * Only this dialog is cancelable and has a neutral button; the positive and neutral buttons go
     * to separate listener classes. The shared builder and dialog fields are overwritten on each
     * call.
     */
    private Dialog createFaqDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(StringResourceIds.read_FAQ);
        dialogBuilder.setMessage(StringResourceIds.please_read);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(StringResourceIds.send_email, new ConfirmDialogListener(this));
        dialogBuilder.setNeutralButton(StringResourceIds.read_FAQ, new HelpDialogListener(this));
        dialog = dialogBuilder.create();
        return dialog;
    }

    /**
     * Rebuilds the asset text one line at a time; readLine strips each line terminator and '\n' is
     * appended after every line, so "a\r\nb" becomes "a\nb\n". An empty asset gives an empty
     * result. The reader uses the platform default charset.
     */
    public CharSequence readAssetText(String resource) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(getAssets().open(resource)));
            StringBuilder buf = new StringBuilder();
            String str;

            str = in.readLine();
            while (str != null) {
                buf.append(str).append('\n');
                str = in.readLine();
            }
            return buf;

        } catch (IOException e) {
            // Any IO error, including a missing asset, drops the text read so far and returns an
            // empty string.
            return "";
        } finally {
            // The reader is null if opening the asset failed; errors while closing are ignored so
            // the result or the empty string is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key that onResume and onPause look up must be defined in this XML, because
        // findPreference returns null for an unknown key.
        addPreferencesFromResource(XmlResourceIds.infoprefs);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // The framework calls this once per id and reuses the dialog, so content such as the asset
        // text is read only on first use; an id outside 0 to 3 returns null.
        switch (id) {
            // FAQ
            case 0:
                dialog = createFaqDialog();
                break;
            // about dialog
            case 1:

                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(StringResourceIds.about);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(LayoutIds.about, null);
                dialogBuilder.setView(layout);
                dialogBuilder.setPositiveButton(StringResourceIds.OK, null);
                // Not cancelable, so only the OK button closes it, not the back key.
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                break;
            // licence dialog
            case 2:

                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(StringResourceIds.license_terms);
                // The message is the EULA asset, or empty if it cannot be read.
                dialogBuilder.setMessage(readAssetText("EULA"));
                dialogBuilder.setPositiveButton(StringResourceIds.OK, null);
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                break;
            // release notes dialog
            case 3:

                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(StringResourceIds.release_notes);
                dialogBuilder.setMessage(readAssetText("NOTES"));
                dialogBuilder.setPositiveButton(StringResourceIds.OK, null);
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listeners mirrors onResume, which attaches new ones each time the screen
        // comes back.
        getPreferenceScreen().findPreference("email").setOnPreferenceClickListener(null);
        getPreferenceScreen().findPreference("facebook").setOnPreferenceClickListener(null);
        getPreferenceScreen().findPreference("license").setOnPreferenceClickListener(null);
        getPreferenceScreen().findPreference("about").setOnPreferenceClickListener(null);
        getPreferenceScreen().findPreference("release_notes").setOnPreferenceClickListener(null);
    }

    /**
     * Restyles the buttons each time a dialog is shown. Only the FAQ dialog has a neutral button,
     * so it is null for the others.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Each of the four dialogs built here sets a positive button, so this lookup returns a
        // button for all of them.
        Button positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        Resources res = getResources();
        positive.setBackgroundDrawable(res.getDrawable(DrawableIds.btn_default));
        Button neutral = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        if (neutral != null) {
            neutral.setBackgroundDrawable(res.getDrawable(DrawableIds.btn_default));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener object, holding this activity, is created for each entry on every resume.
        getPreferenceScreen().findPreference("email").setOnPreferenceClickListener(new FaqPreferenceListener(this));
        getPreferenceScreen().findPreference("license").setOnPreferenceClickListener(new LicensePreferenceListener(this));
        getPreferenceScreen().findPreference("about").setOnPreferenceClickListener(new AboutPreferenceListener(this));
        getPreferenceScreen().findPreference("release_notes").setOnPreferenceClickListener(new ReleaseNotesPreferenceListener(this));
        getPreferenceScreen().findPreference("facebook").setOnPreferenceClickListener(new FacebookPageListener(this));
    }
}
