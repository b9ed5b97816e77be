/*
 * Dialog button handler that stores true under owner.dialogPrefKey only when owner.dialogCheckBox
 * is ticked; it starts no activity.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;

class SkipCheckedListener implements DialogInterface.OnClickListener
{
    final SettingsActivity owner;
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(owner.dialogCheckBox.isChecked())
        {
            owner.editor.putBoolean(owner.dialogPrefKey, true);
            owner.editor.apply();
        }
    }

    SkipCheckedListener(SettingsActivity settingsActivity)
    {
        owner = settingsActivity;
    }
}
