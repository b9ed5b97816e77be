package dalbefen.AppLockLib;

import android.preference.Preference;

/**
 * Opens dialog id 3 of Info; returning false does not consume the click.
 */
class DialogThreePreferenceListener implements Preference.OnPreferenceClickListener
{
	final Info info;
	
	DialogThreePreferenceListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		info.showDialog(3);
		return false;
	}
}
