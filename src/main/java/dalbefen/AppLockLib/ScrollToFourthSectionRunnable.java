/*
 * Scrolls the settings list to the last row of the fourth category. Each of the four categories
 * adds its preference count plus 2, and 1 is then subtracted from the sum.
 */
package dalbefen.AppLockLib;

class ScrollToFourthSectionRunnable implements Runnable
{
    final SettingsActivity owner;
    
    @Override
    public void run()
    {
        owner.getListView().smoothScrollToPosition(((2 + owner.firstCategory.getPreferenceCount()) + (2 + owner.secondCategory.getPreferenceCount()) + (2 + owner.thirdCategory.getPreferenceCount()) + (2 + owner.fourthCategory.getPreferenceCount())) - 1);
    }

    ScrollToFourthSectionRunnable(SettingsActivity settingsActivity)
    {
        owner = settingsActivity;
    }
}
