package dalbefen.AppLockLib;

import android.os.FileObserver;

import java.io.File;

/**
 * Refreshes the cached flags for gesture.key and password.key whenever the watched directory
 * reports an event.
 */
class KeyFileObserver extends FileObserver {
KeyFileObserver(BypassChecker bypassChecker, String path, int mask) {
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
        // A key counts as present only if its file is non-empty; a missing file has length 0.
        BypassChecker.gestureKeyExists.set(new File(BypassChecker.gestureKeyPath).length() > 0);
    } else if ("password.key".equals(fileName)) {
        BypassChecker.passwordKeyExists.set(new File(BypassChecker.passwordKeyPath).length() > 0);
    }
}

}
