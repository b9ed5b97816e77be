/*
 * Takes the result of the secure keyguard exit requested in AppLockService.onDestroy and does
 * nothing with it.
 */
package dalbefen.AppLockLib;

import android.app.KeyguardManager;

class KeyguardExitListener implements KeyguardManager.OnKeyguardExitResult {
	final AppLockService service;

	KeyguardExitListener(AppLockService service) {
		this.service = service;
	}

	@Override
	public void onKeyguardExitResult(boolean success) {}    	
}
