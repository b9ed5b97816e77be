package dalbefen.AppLockLib;

import android.hardware.Camera;

/**
 * Runs once the preview sizes are known: picks the size whose pixel count is nearest 307200 and
 * stores it with the full size list.
 */
class ResolutionSetter implements Runnable
{
    final SettingsActivity owner;
    
    @Override
    public void run()
    {
        int i = 0x7fffffff;
        String str = "";
        int j = 0;
        int k = 0;
        for(int i1 = 0 ; i1 < owner.previewSizes.size() ; i1++)
        {
            Camera.Size size = (Camera.Size)owner.previewSizes.get(i1);
            {
                str = (new StringBuilder(String.valueOf(str))).append(",").append(size.width).append("x").append(size.height).toString();
                
                // Uses <= so that on a tie the later size in the list wins.
                if(Math.abs(size.height * size.width - 307200) <= i )
                {
                    i = Math.abs(size.height*size.width-307200);
                    k = size.width;
                    j = size.height;
                }
            }
        }
        // Drops the leading comma; an empty size list makes this throw.
        str = str.substring(1);
        owner.editor = owner.getPreferenceScreen().getSharedPreferences().edit();
        // With no sizes the value stays "0x0".
        owner.editor.putString("camera_resolution", k+"x"+j);
        owner.editor.apply();
        ResolutionStore.saveResolutions(str, owner);
        owner.enableAllPreferences();
        owner.updateSummaries();
    }

    ResolutionSetter(SettingsActivity settingsActivity)
    {
        owner = settingsActivity;
    }
}
