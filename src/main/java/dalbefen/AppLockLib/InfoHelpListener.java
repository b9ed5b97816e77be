/*
 * Handles the help button of the training info dialog. If the dialog's check box is ticked, it
 * saves training_info as true, which stops TrainingActivity.onResume from showing the dialog
 * again. It then opens WebActivity on an online help page.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;
import android.content.Intent;

class InfoHelpListener implements DialogInterface.OnClickListener
{
	final TrainingActivity owner;

	@Override
	public void onClick(DialogInterface dialog, int which){
		if(owner.infoCheckBox.isChecked()){
			owner.editor.putBoolean("training_info", true);
			owner.editor.apply();
		}
		Intent intent = new Intent(owner, WebActivity.class);
		intent.putExtra("url", "http://www.vendor.example/en/AppLock_info#Training_guide");
		owner.startActivity(intent);
	}

	InfoHelpListener(TrainingActivity trainingActivity)
	{
		owner = trainingActivity;
	}

}
