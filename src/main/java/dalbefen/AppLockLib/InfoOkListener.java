/*
 * Handles the OK button of the training info dialog. A ticked check box stores training_info as
 * true, which stops TrainingActivity.onResume from showing the dialog again.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;

class InfoOkListener implements DialogInterface.OnClickListener
{
	final TrainingActivity owner;

	@Override
	public void onClick(DialogInterface dialog, int which){
		if(owner.infoCheckBox.isChecked()){
			owner.editor.putBoolean("training_info", true);
			owner.editor.apply();
		}

	}

	InfoOkListener(TrainingActivity trainingActivity)
	{
		owner = trainingActivity;
	}
}
