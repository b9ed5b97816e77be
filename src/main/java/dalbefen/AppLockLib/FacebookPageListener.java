package dalbefen.AppLockLib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Tries the Facebook app first and falls back to a browser chooser if that activity cannot be
 * resolved.
 */
class FacebookPageListener implements Preference.OnPreferenceClickListener
{
	final Info info;

	FacebookPageListener(Info info)
	{
		this.info = info;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try
		{
			//if you have the official Facebook-app installed, direct to the page inside the app
			Intent intent = new Intent(Intent.ACTION_VIEW);
			//use the correct package name and class name in order to be able to call the app
			intent.setClassName("com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity");
			//the official AppLock profile
			intent.putExtra("extra_user_id", 280416851979313L);
			// Throws ActivityNotFoundException when the app or that class is absent, which leads
			// to the fallback below.
			info.startActivity(intent);
			//if official Facebook-app is not installed, direct to the mobile site via supported browser chosen by the user
		} catch (ActivityNotFoundException e)
		{
			// The page id in this link must match the extra_user_id above so both paths reach the
			// same page.
			Uri uri = Uri.parse("http://touch.facebook.com/pages/Example-AppLock/280416851979313");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			String title = info.getResources().getString(StringResourceIds.choose_browser);
			info.startActivity(Intent.createChooser(intent, title));
		}
		return false;
	}
}
