/*
 * Builds the tabs once the release notes, which cannot be cancelled, are confirmed.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;

class ReleaseNotesOkListener implements DialogInterface.OnClickListener {
	final BaseTabActivity activity;

	ReleaseNotesOkListener(BaseTabActivity activity) {
		this.activity = activity;
	}

        @Override
	public void onClick(DialogInterface dialog, int id) {
		activity.setupTabs();
	}
}
