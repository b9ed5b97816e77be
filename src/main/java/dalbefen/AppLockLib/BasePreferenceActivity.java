/*
 * Abstract preference screen whose onCreate sets the preference_list_content layout and then loads
 * the altlockprefs preferences; concrete subclasses must supply the click handling.
 */
package dalbefen.AppLockLib;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public abstract class BasePreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.preference_list_content);
		addPreferencesFromResource(XmlResourceIds.altlockprefs);

	}

}
