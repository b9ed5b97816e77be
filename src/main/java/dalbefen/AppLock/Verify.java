package dalbefen.AppLock;

import android.content.Intent;
import android.widget.Toast;

import dalbefen.AppLockLib.VerifyActivity;

public class Verify extends VerifyActivity {

	@Override
	protected Intent createPasswordIntent() {
		// Password is the fallback screen that showError opens after any failed check.
		return new Intent(getBaseContext(), Password.class);
	}

	@Override
	public Intent createUnlockIntent() {
		// The unlock is delivered to LockService.
		return new Intent(getBaseContext(), LockService.class);
	}

	@Override
	protected void showError(int stringId) {
		// An error goes on to the password screen, so the locked app never stays open.
		Toast.makeText(getBaseContext(), stringId, Toast.LENGTH_LONG).show();
		startActivity(createPasswordIntent());
		// Finishing leaves the password screen on top in place of this one.
		finish();
	}
}
