/*
 * Scrolls the settings list to the last row of the third category, summing each of the first three
 * categories' counts plus 2 and then subtracting 1.
 */
package dalbefen.AppLockLib;

class ScrollToThirdSectionRunnable implements Runnable
{
    final SettingsActivity owner;
    
    @Override
    public void run()
    {
        owner.getListView().smoothScrollToPosition(((2 + owner.firstCategory.getPreferenceCount()) + (2 + owner.secondCategory.getPreferenceCount()) + (2 + owner.thirdCategory.getPreferenceCount())) - 1);
    }

    ScrollToThirdSectionRunnable(SettingsActivity settingsActivity)
    {
        owner = settingsActivity;
    }
}
