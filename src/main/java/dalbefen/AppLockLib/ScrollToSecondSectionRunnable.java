/*
 * Scrolls the settings list to the last row of the second category; for example, counts of 3 and 4
 * give 5 + 6 - 1 = 10.
 */
package dalbefen.AppLockLib;

class ScrollToSecondSectionRunnable implements Runnable
{
    final SettingsActivity owner;
    
    @Override
    public void run()
    {
        owner.getListView().smoothScrollToPosition(((2 + owner.firstCategory.getPreferenceCount()) + (2 + owner.secondCategory.getPreferenceCount())) - 1);
    }

    ScrollToSecondSectionRunnable(SettingsActivity settingsActivity)
    {
        owner = settingsActivity;
    }
}
