package dalbefen.AppLock;

import android.app.AlertDialog;
import android.widget.Button;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Android creates a managed dialog before onPrepareDialog, so its buttons exist there; Robolectric
 * prepares it first. This creates the dialog when a button is asked for, as Android would have.
 * robolectric.properties installs it for the runner and the tests.
 */
@Implements(AlertDialog.class)
public class CreatedAlertDialogShadow extends ShadowAlertDialog {
	@RealObject
	private AlertDialog realDialog;

	@Implementation
	protected Button getButton(int whichButton) {
		// create() does nothing on a dialog that is already created, so it may run on every ask.
		realDialog.create();
		return reflector(AlertDialogReflector.class, realDialog).getButton(whichButton);
	}

	@ForType(AlertDialog.class)
	interface AlertDialogReflector {
		@Direct
		Button getButton(int whichButton);
	}
}
