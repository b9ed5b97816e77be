/*
 * Returns a new empty raw ArrayList on every call, so callers never share a list.
 */
package dalbefen.AppLockLib;

import java.util.ArrayList;

public class ListFactory {
    public static ArrayList createList() { return new ArrayList(); }
}
