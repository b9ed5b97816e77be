/*
 * Finishes the activity when the license dialog is cancelled, the same as refusing it.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener {
	final BaseTabActivity activity;

	EulaCancelListener(BaseTabActivity activity) {
		this.activity = activity;
	}
	
        @Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
