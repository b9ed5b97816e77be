package dalbefen.AppLockLib;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Saves the "don't show again" flag if ticked, then always starts the given intent.
 */
class SaveAndStartListener implements DialogInterface.OnClickListener
{
    private final Intent intent;
    final SettingsActivity owner;
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(owner.dialogCheckBox.isChecked())
        {
            owner.editor.putBoolean(owner.dialogPrefKey, true);
            owner.editor.apply();
        }
        // Runs whether or not the box was ticked.
        owner.startActivity(intent);
    }

    SaveAndStartListener(SettingsActivity settingsActivity, Intent intent1)
    {
        owner = settingsActivity;
        intent = intent1;
    }
}
