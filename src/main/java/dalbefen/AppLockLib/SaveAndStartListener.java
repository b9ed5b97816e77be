/*
 * Dialog button handler. When owner.dialogCheckBox is ticked, it stores true under
 * owner.dialogPrefKey through owner.editor, and it then always starts the intent given at
 * construction.
 */
package dalbefen.AppLockLib;

import android.content.DialogInterface;
import android.content.Intent;

class SaveAndStartListener implements DialogInterface.OnClickListener
{
    private final Intent intent;
    final SettingsActivity owner;
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(owner.dialogCheckBox.isChecked())
        {
            owner.editor.putBoolean(owner.dialogPrefKey, true);
            owner.editor.apply();
        }
        owner.startActivity(intent);
    }

    SaveAndStartListener(SettingsActivity settingsActivity, Intent intent)
    {
        owner = settingsActivity;
        this.intent = intent;
    }
}
