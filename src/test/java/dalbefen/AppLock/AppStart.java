/*
 * Runs the app from the command line the way a phone would and prints each screen it reaches. main
 * packs the arguments into a system property, runs the nested Run test through JUnit, prints any
 * failure traces and exits with the outcome. Run.start launches the launcher activity and then
 * passes each step to press. press returns whichever activity is in front after the step. next and
 * show print every screen along the way, so the current activity is threaded from one step to the
 * next.
 */
package dalbefen.AppLock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import dalbefen.AppLockLib.AppEntry;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Starts the app as a phone does, under Robolectric: the launcher activity that the manifest's
 * MAIN/LAUNCHER intent finds. It prints what each screen shows; the arguments, split at "|", name
 * buttons, tabs or list entries to press, in order. It asserts nothing.
 */
public class AppStart {

	/**
	 * The steps travel through a system property because the runner builds Run itself and
	 * runClasses takes no arguments; the "|" join matches the split in start, so arguments Apps
	 * and OK come back as the two steps "Apps" and "OK".
	 */
	public static void main(String[] args) {
		// With no arguments the join yields "", which splits into one empty step that start skips.
		System.setProperty("applock.steps", String.join("|", args));
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exit status is 0 only when the test passed, so a failing step or exception shows as 1 to
		// the shell.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// Restricting the query to this package means get(0) takes the app's own first
			// MAIN/LAUNCHER match; with none declared it throws IndexOutOfBoundsException.
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
			Activity activity = start(new Intent().setClassName(app, info.activityInfo.name));
			// Each step starts from the activity the previous press returned, which may be a newly
			// started screen or the same one.
			for (String step : System.getProperty("applock.steps").split("\\|")) {
				if (!step.isEmpty()) {
					System.out.println("-- press \"" + step + "\"");
					activity = press(activity, step);
				}
			}
		}

		private Activity start(Intent intent) throws Exception {
			// The class is loaded by the component's name; asSubclass throws ClassCastException if
			// it is not an Activity. setup() drives it through create, start, resume and visible
			// before the screen is printed.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			show(activity);
			return activity;
		}

		private Activity press(Activity activity, String label) throws Exception {
			// The latest dialog stays recorded after it is dismissed, so isShowing decides whether
			// dialog buttons are candidates at all.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				// The first button whose text equals the label is pressed, so if two share a label
				// the positive one wins over negative, then neutral.
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
					Button button = button(dialog, which);
					if (button != null && label.contentEquals(button.getText())) {
						button.performClick();
						// Idling runs the work the click posted to the main looper, such as
						// dismissing the dialog or starting an activity, before next looks for a
						// start.
						shadowOf(android.os.Looper.getMainLooper()).idle();
						return next(activity);
					}
				}
			}
			// A tab is not clicked; its content intent is started as a new activity, so later
			// steps act on the tab's activity and the TabActivity is left behind.
			if (activity instanceof android.app.TabActivity) {
				for (TabHost.TabSpec spec : tabs((android.app.TabActivity) activity)) {
					if (label.equals(shadowOf(spec).getIndicatorLabel())) {
						return start(shadowOf(spec).getContentAsIntent());
					}
				}
			}
			// Only the list with the android.R.id.list id is searched by item title here;
			// findViewById returns null when there is none and the loop condition then skips it.
			ListView entries = (ListView) activity.findViewById(android.R.id.list);
			for (int i = 0; entries != null && i < entries.getCount(); i++) {
				if (label.equals(entry(entries.getItemAtPosition(i)))) {
					entries.performItemClick(null, i, entries.getItemIdAtPosition(i));
					shadowOf(android.os.Looper.getMainLooper()).idle();
					return next(activity);
				}
			}
			// Last resort: the first visible TextView anywhere on the window whose text equals the
			// label exactly.
			View view = find(activity.getWindow().getDecorView(), label);
			if (view == null) {
				System.out.println("   (nothing shows \"" + label + "\")");
				return activity;
			}
			// Climbs to the view that is a direct child of a ListView, if the text sits inside a
			// list row, stopping at the root otherwise.
			View row = view;
			while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
				row = (View) row.getParent();
			}
			// Text inside a row is pressed as an item click at that row's position, which is what
			// list listeners receive, rather than as a click on the text.
			if (row.getParent() instanceof ListView) {
				ListView list = (ListView) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			} else {
				// Outside lists the press goes to the nearest clickable ancestor; if none is
				// clickable the root gets performClick.
				while (!view.isClickable() && view.getParent() instanceof View) {
					view = (View) view.getParent();
				}
				view.performClick();
			}
			shadowOf(android.os.Looper.getMainLooper()).idle();
			return next(activity);
		}

		/** The screen that the press opened, if any, else the same one shown again. */
		private Activity next(Activity activity) throws Exception {
			// getNextStartedActivity consumes the recorded start, so a later call does not see it
			// again.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				return start(intent);
			}
			// A start without a component (an implicit intent) cannot be built here, so it is only
			// printed and the current screen is shown again.
			if (intent != null) {
				System.out.println("   (started " + intent + ")");
			}
			show(activity);
			return activity;
		}

		@SuppressWarnings("unchecked")
		private List<TabHost.TabSpec> tabs(android.app.TabActivity activity) {
			// The tab list is read from the TabHost shadow's private tabSpecs field by reflection,
			// hence the unchecked cast.
			return (List<TabHost.TabSpec>) ReflectionHelpers.getField(shadowOf(activity.getTabHost()), "tabSpecs");
		}

		/**
		 * Depth-first, in child order, returning the first match; an INVISIBLE or GONE view hides
		 * its whole subtree.
		 */
		private View find(View view, String label) {
			if (view.getVisibility() != View.VISIBLE) {
				return null;
			}
			if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
				return view;
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					View found = find(((ViewGroup) view).getChildAt(i), label);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		/**
		 * A dialog's button. A ProgressDialog's shadow is Robolectric's own, not
		 * CreatedAlertDialogShadow, so its button is asked of AlertDialog directly.
		 */
		private Button button(AlertDialog dialog, int which) {
			return dialog instanceof ProgressDialog
					? reflector(CreatedAlertDialogShadow.AlertDialogReflector.class, dialog).getButton(which)
					: dialog.getButton(which);
		}

		/** Waits, as a user would, a few seconds at most, until a progress dialog on the screen has closed. */
		private void waitForProgress() throws InterruptedException {
			// The deadline is wall-clock time: each 20 ms sleep is followed by idling the main
			// looper so results posted there can close the dialog; after 5000 ms show prints
			// whatever is up.
			long end = System.currentTimeMillis() + 5000;
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			while (dialog instanceof ProgressDialog && dialog.isShowing() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				shadowOf(android.os.Looper.getMainLooper()).idle();
			}
		}

		private void show(Activity activity) throws InterruptedException {
			waitForProgress();
			// A screen that has already called finish is still printed, marked "(finished)".
			System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				ShadowAlertDialog shadow = shadowOf(dialog);
				System.out.println("   dialog: " + shadow.getTitle());
				if (shadow.getMessage() != null) {
					// Every message line is indented: "a\nb" prints as "   a" and "   b".
					System.out.println("   " + shadow.getMessage().toString().trim().replace("\n", "\n   "));
				}
				if (shadow.getView() != null) {
					texts(shadow.getView(), "   ");
				}
				// Buttons print in positive, neutral, negative order, and only visible ones, so an
				// unset button is skipped.
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
					Button button = button(dialog, which);
					if (button != null && button.getVisibility() == View.VISIBLE) {
						System.out.println("   [" + button.getText() + "]");
					}
				}
			}
			if (activity instanceof android.app.TabActivity) {
				for (TabHost.TabSpec spec : tabs((android.app.TabActivity) activity)) {
					System.out.println("   tab: " + shadowOf(spec).getIndicatorLabel());
				}
			}
			texts(activity.getWindow().getDecorView(), "   ");
			// Nothing here clears the latest toast, so once shown it is printed again after each
			// later press.
			if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
				System.out.println("   toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		}

		/** A list entry's title: a preference's, an app's name, or the entry's text. */
		private String entry(Object item) {
			if (item instanceof Preference) {
				return String.valueOf(((Preference) item).getTitle());
			}
			// Any other item prints through String.valueOf, so a null item shows as "null".
			return item instanceof AppEntry ? ((AppEntry) item).getName() : String.valueOf(item);
		}

		private void texts(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// A list prints its adapter items, not its child views, and returns without
			// descending, so every entry shows even if few rows are laid out.
			if (view instanceof ListView) {
				ListView list = (ListView) view;
				for (int i = 0; i < list.getCount(); i++) {
					Object item = list.getItemAtPosition(i);
					String summary = item instanceof Preference && ((Preference) item).getSummary() != null
							? " - " + ((Preference) item).getSummary() : "";
					// Categories are never marked disabled; any other preference that is not
					// enabled gets "(disabled)".
					boolean disabled = item instanceof Preference && !(item instanceof android.preference.PreferenceCategory) && !((Preference) item).isEnabled();
					// The [x] or [ ] prefix appears only when the list has a choice mode,
					// reflecting its checked state per position.
					String checked = list.getChoiceMode() != ListView.CHOICE_MODE_NONE ? (list.isItemChecked(i) ? "[x] " : "[ ] ") : "";
					System.out.println(indent + checked + entry(item) + summary + (disabled ? " (disabled)" : ""));
				}
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				TextView text = (TextView) view;
				// CheckBox is itself a Button subclass, so it is tested first to print as a box
				// rather than as "button: ".
				String kind = view instanceof android.widget.CheckBox ? (((android.widget.CheckBox) view).isChecked() ? "[x] " : "[ ] ")
						: view instanceof Button ? "button: " : "";
				System.out.println(indent + kind + text.getText() + (view.isEnabled() ? "" : " (disabled)"));
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts(((ViewGroup) view).getChildAt(i), indent);
				}
			}
		}
	}
}
