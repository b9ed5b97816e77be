/*
 * Polls the front task every 50 ms on the service's own thread and starts the lock activity when a
 * blacklisted package comes to the front while the service is locked. It reads and writes the
 * service's package fields directly, and relies on the volatile running and locked flags for stop
 * and lock signals.
 */
package dalbefen.AppLockLib;

import android.app.ActivityManager;
import android.os.SystemClock;

import java.util.List;

class TaskMonitor implements Runnable {

	final AppLockService service;

	TaskMonitor(AppLockService service) {
		this.service = service;
	}    
    public void run() {               
     
        String me = service.context.getPackageName();
        
        while (true) {
            Thread.yield();               
            SystemClock.sleep(50);           
            List< ActivityManager.RunningTaskInfo > taskInfo = service.activityManager.getRunningTasks(1);
            // Reads only the front task, since getRunningTasks is limited to 1.
            service.topPackageName = taskInfo.get(0).topActivity.getPackageName();
            service.topClassName = taskInfo.get(0).topActivity.getClassName();     
            
            // This app's own activities are ignored unless one of the listed classes is in front.
            // Those listed classes are treated like any other app.
            if (!service.topPackageName.equals(service.unlockedPackage) && service.locked) {
                if (!service.topPackageName.equals(me) || 
                    service.topClassName.equals(me + ".MainActivity") || 
                    service.topClassName.equals(me + ".Training") ||
                    service.topClassName.equals(me + ".ChooseLockPassword") || 
                    service.topClassName.equals(me + ".ChooseLockPattern") ||
                    service.topClassName.equals("dalbefen.AppLockLib.ChooseAlternativeLock") ||
                    service.topClassName.equals("dalbefen.AppLockLib.WebActivity")) {
                    // The package is recorded as passed, so it is checked once per change of front
                    // package. A blacklisted one has its pass cleared and becomes the guarded
                    // package before the lock activity starts.
                    service.unlockedPackage = service.topPackageName;
                    if (service.lockedApps.contains(service.topPackageName)) {
                        service.guardedPackage = service.unlockedPackage;
                        service.unlockedPackage = "";       
                        service.startActivity(service.lockIntent);                                      
                    }                
                } 
            }                                                         
            // Checked after each poll, so the loop ends within one cycle after onDestroy clears
            // running.
            if (!service.running) {
                break;
            }
        }
    }
}
