/*
 * A long press on the training overlay asks for a model reset through clickResetButton, and the
 * press is consumed.
 */
package dalbefen.AppLockLib;

import android.view.View;

class ResetOnLongClickListener implements View.OnLongClickListener
{
	final TrainingActivity owner;

	@Override
	public boolean onLongClick(View view){
		owner.clickResetButton(view);
		return true;
	}

	ResetOnLongClickListener(TrainingActivity trainingActivity)
	{
		owner = trainingActivity;
	}
}
