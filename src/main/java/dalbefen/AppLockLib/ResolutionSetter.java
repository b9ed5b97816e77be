/*
 * Picks a default camera resolution for the settings screen. It walks owner.previewSizes and
 * chooses the size whose pixel count is nearest 307200, then stores that size as
 * camera_resolution. It also saves the comma-separated list of every size through ResolutionStore,
 * and finally re-enables and refreshes the settings.
 */
package dalbefen.AppLockLib;

import android.hardware.Camera;

class ResolutionSetter implements Runnable
{
    final SettingsActivity owner;
    
    @Override
    public void run()
    {
        int bestDistance = Integer.MAX_VALUE;
        String resolutions = "";
        int bestHeight = 0;
        int bestWidth = 0;
        for(int index = 0 ; index < owner.previewSizes.size() ; index++)
        {
            Camera.Size size = (Camera.Size)owner.previewSizes.get(index);
            resolutions += "," + size.width + "x" + size.height;

            // With <=, a later size at an equal distance replaces an earlier one. For example,
            // 800x600 (distance 172800) beats 320x240 (distance 230400).
            if(Math.abs(size.height * size.width - 307200) <= bestDistance )
            {
                bestDistance = Math.abs(size.height*size.width-307200);
                bestWidth = size.width;
                bestHeight = size.height;
            }
        }
        // Drops the leading comma that was added before the first size.
        resolutions = resolutions.substring(1);
        owner.editor = owner.getPreferenceScreen().getSharedPreferences().edit();
        owner.editor.putString("camera_resolution", bestWidth+"x"+bestHeight);
        owner.editor.apply();
        ResolutionStore.saveResolutions(resolutions, owner);
        owner.enableAllPreferences();
        owner.updateSummaries();
    }

    ResolutionSetter(SettingsActivity settingsActivity)
    {
        owner = settingsActivity;
    }
}
