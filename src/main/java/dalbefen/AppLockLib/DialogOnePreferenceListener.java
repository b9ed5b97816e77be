package dalbefen.AppLockLib;

import android.preference.Preference;

/**
 * Opens dialog id 1 of Info; returning false does not consume the click.
 */
class DialogOnePreferenceListener implements Preference.OnPreferenceClickListener
{
	final Info info;
	
	DialogOnePreferenceListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		info.showDialog(1);
		
		return false;
	}

}
