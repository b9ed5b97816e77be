package dalbefen.AppLockLib;

import android.preference.Preference;

/**
 * Opens the release notes dialog (id 3) of Info; returning false does not consume the click.
 */
class ReleaseNotesPreferenceListener implements Preference.OnPreferenceClickListener
{
	final Info info;
	
	ReleaseNotesPreferenceListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		// 3 is the release notes dialog's id in Info; another number opens another dialog.
		info.showDialog(3);
		return false;
	}
}
