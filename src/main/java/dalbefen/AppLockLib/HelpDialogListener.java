/*
 * Dialog button listener that opens the help page's FAQ section inside the app's WebActivity,
 * passing the page address as the "url" extra.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;
import android.content.Intent;

class HelpDialogListener implements DialogInterface.OnClickListener
{
	final Info info;
	
	HelpDialogListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent helpSiteIntent = new Intent(info, WebActivity.class);
		helpSiteIntent.putExtra("url", "http://www.applock.example/en/AppLock_info#F_A_Q");
		info.startActivity(helpSiteIntent);
	}
}
