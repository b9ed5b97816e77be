/*
 * Finishes the activity when the license is refused, so the tabs are never built.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;

class EulaRefuseListener implements DialogInterface.OnClickListener {
	final BaseTabActivity activity;

	EulaRefuseListener(BaseTabActivity activity) {
		this.activity = activity;
	}	
	
        @Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
