/*
 * Waits for a service-state change after which the SIM no longer needs a PIN or PUK. It then
 * disables the keyguard and stops listening, so it acts at most once.
 */
package dalbefen.AppLockLib;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

class ServiceStateListener extends PhoneStateListener {        	

	final AppLockService service;		

	ServiceStateListener(AppLockService service) {
		this.service = service;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		if (service.telephonyManager.getSimState() != TelephonyManager.SIM_STATE_PIN_REQUIRED &&
				service.telephonyManager.getSimState() != TelephonyManager.SIM_STATE_PUK_REQUIRED) {
			service.keyguardLock.disableKeyguard(); 
			service.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
		}
	}
}
