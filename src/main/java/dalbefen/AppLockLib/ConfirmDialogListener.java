/*
 * Dialog button listener that asks Info to send the support email when clicked.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	final Info info;
	
	ConfirmDialogListener(Info info)
	{
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		info.sendSupportEmail();
	}
}
