/*
 * Smoothly scrolls the settings list to the last row of the first category, counted as its
 * preference count plus 2, minus 1; for example, 3 preferences give position 4.
 */
package dalbefen.AppLockLib;

class ScrollToFirstSectionRunnable implements Runnable
{
    final SettingsActivity owner;
    
    @Override
    public void run()
    {
        owner.getListView().smoothScrollToPosition((2 + owner.firstCategory.getPreferenceCount()) - 1);
    }

    ScrollToFirstSectionRunnable(SettingsActivity settingsActivity)
    {
        owner = settingsActivity;
    }
}
