package dalbefen.AppLockLib;

import android.preference.Preference;

/**
 * Opens the about dialog (id 1) of Info; returning false does not consume the click.
 */
class AboutPreferenceListener implements Preference.OnPreferenceClickListener
{
	final Info info;
	
	AboutPreferenceListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		// 1 is the about dialog's id in Info; another number opens another dialog.
		info.showDialog(1);
		
		return false;
	}

}
