package dalbefen.AppLockLib;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.FileObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores and checks the backup password. password.key holds a hash of the password, and its
 * quality is kept in the preferences.
 */
public class BypassChecker {
	/**
	 * Paths and flags are static, so every instance shares one view of the key files.
	 */
	static String gestureKeyPath;
	static String passwordKeyPath;
	static final AtomicBoolean gestureKeyExists = new AtomicBoolean(false);
	static final AtomicBoolean passwordKeyExists = new AtomicBoolean(false);
	/**
	 * One observer on the files folder keeps both flags current.
	 */
	private static KeyFileObserver keyFileObserver;

	private final SharedPreferences prefs;

	public BypassChecker(Context context, SharedPreferences prefs) {
		this.prefs = prefs;
		synchronized (BypassChecker.class) {
			String folder = context.getFilesDir().getAbsolutePath();
			// Set up the first time or when the files folder differs; otherwise the running
			// observer already keeps the flags.
			if (keyFileObserver == null || !passwordKeyPath.equals(folder + "/password.key")) {
				gestureKeyPath = folder + "/gesture.key";
				passwordKeyPath = folder + "/password.key";
				// A missing file has length 0, so it counts as absent, the same as an empty one.
				gestureKeyExists.set(new File(gestureKeyPath).length() > 0);
				passwordKeyExists.set(new File(passwordKeyPath).length() > 0);
				if (keyFileObserver != null) {
					// The old observer is stopped so only one watches the folder.
					keyFileObserver.stopWatching();
				}
				keyFileObserver = new KeyFileObserver(this, folder, FileObserver.CLOSE_WRITE
						| FileObserver.DELETE | FileObserver.MOVED_TO | FileObserver.CREATE);
				keyFileObserver.startWatching();
			}
		}
	}

	/**
	 * The DevicePolicyManager quality of the saved password: 65536 for a pattern, 131072 for a PIN,
	 * alphabetic or alphanumeric for a password, 0 with none.
	 */
	public int getPasswordQuality() {
		// The password file wins when both key files exist; a missing stored quality falls back to
		// numeric.
		if (passwordKeyExists.get()) {
			return prefs.getInt("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
		}
		if (gestureKeyExists.get()) {
			return DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
		}
		return DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
	}

	public boolean isLockMethodSet() {
		return passwordKeyExists.get() || gestureKeyExists.get();
	}

	public boolean isVibrationEnabled() {
		return prefs.getBoolean("haptic", false);
	}

	public boolean checkPassword(String password) {
		// A missing file fails to open and gives false; an empty one reads 0 bytes and can never
		// equal the 32-byte digest.
		byte[] stored = new byte[(int) new File(passwordKeyPath).length()];
		try (FileInputStream in = new FileInputStream(passwordKeyPath)) {
			// A short read counts as a mismatch instead of comparing a partly filled buffer.
			if (in.read(stored) != stored.length) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		return Arrays.equals(stored, hash(password));
	}

	/**
	 * Saves the password's hash in password.key and its quality in the preferences.
	 */
	public void savePassword(String password, int quality) {
		prefs.edit().putInt("lockscreen.password_type", quality).apply();
		try (FileOutputStream out = new FileOutputStream(passwordKeyPath)) {
			out.write(hash(password));
		} catch (IOException e) {
			return;
		}
		// Set at once, without waiting for the folder observer to report the write.
		passwordKeyExists.set(true);
	}

	/**
	 * The digest is always 32 bytes, whatever the password's length.
	 */
	private static byte[] hash(String password) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException | IOException e) {
			// Java platforms must provide SHA-256 and UTF-8, so this is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
	}
}
