package dalbefen.AppLockLib;

import android.preference.Preference;

/**
 * Opens dialog id 0 of Info; returning false does not consume the click.
 */
class DialogZeroPreferenceListener implements Preference.OnPreferenceClickListener
{
	final Info info;
	
	DialogZeroPreferenceListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		info.showDialog(0);
		return false;
	}

}
