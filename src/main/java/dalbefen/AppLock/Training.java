/*
 * Face training screen over the library's training activity that shows errors as a long toast and
 * then closes. It keeps the shared banner across recreation: the controller is attached after
 * super.onResume, detached after super.onPause, and destroyed only when not retained.
 */
package dalbefen.AppLock;

import android.os.Bundle;
import android.widget.Toast;

import dalbefen.AppLockLib.TrainingActivity;

public class Training extends TrainingActivity {
	private AdController adHolder = null;
	private boolean retaining = false;
	
	@Override
	protected void showError(int stringId) {
		Toast.makeText(getBaseContext(), stringId, Toast.LENGTH_LONG).show();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adHolder = (AdController) getLastNonConfigurationInstance();
		if (adHolder == null) {
			adHolder = new AdController();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!retaining) {
			adHolder.destroy();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		adHolder.detach();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		adHolder.attachAd(this);
		
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		retaining = true;
		return adHolder;
	}
	
}
