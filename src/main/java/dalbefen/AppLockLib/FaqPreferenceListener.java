package dalbefen.AppLockLib;

import android.preference.Preference;

/**
 * Opens the FAQ dialog (id 0) of Info; returning false does not consume the click.
 */
class FaqPreferenceListener implements Preference.OnPreferenceClickListener
{
	final Info info;
	
	FaqPreferenceListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {		
		// 0 is the FAQ dialog's id in Info; another number opens another dialog.
		info.showDialog(0);
		return false;
	}

}
