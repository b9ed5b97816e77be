package dalbefen.AppLockLib;

import android.preference.Preference;

/**
 * Opens the license dialog (id 2) of Info; returning false does not consume the click.
 */
class LicensePreferenceListener implements Preference.OnPreferenceClickListener
{
	final Info info;
	
	LicensePreferenceListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		// 2 is the license dialog's id in Info; another number opens another dialog.
		info.showDialog(2);		
		return false;
	}
}
