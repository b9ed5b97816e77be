package dalbefen.AppLockLib;

import android.os.FileObserver;

import java.io.File;

/**
 * Does the same as KeyFileObserver: it refreshes the cached key-file flags on events.
 */
class KeyFileWatcher extends FileObserver {
KeyFileWatcher(BypassChecker bypassChecker, String path, int mask) {
    super(path, mask);
    this.bypassChecker = bypassChecker;
}

final BypassChecker bypassChecker;

/**
 * Updates temporarily cached knowledge of existence of key-files whenever
 * keys are added or removed.
 *
 * @param event    Specific event type.
 * @param fileName Modified file.
 */
@Override
public void onEvent(int event, String fileName) {
    if ("gesture.key".equals(fileName)) {
        // Empty or missing files are treated as having no key.
        BypassChecker.gestureKeyExists.set(new File(BypassChecker.gestureKeyPath).length() > 0);
    } else if ("password.key".equals(fileName)) {
        BypassChecker.passwordKeyExists.set(new File(BypassChecker.passwordKeyPath).length() > 0);
    }
}

}
