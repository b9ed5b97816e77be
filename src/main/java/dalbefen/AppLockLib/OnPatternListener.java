package dalbefen.AppLockLib;

import java.util.List;

/**
 * Listens for interaction with the pattern view.
 */
public interface OnPatternListener {
    /**
     * Invoked when user starts drawing a pattern.
     */
    void onPatternStart();

    /**
     * Invoked when a pattern has been detected.
     *
     * @param pattern pattern detected.
     */
    void onPatternDetected(List pattern);

    /**
     * Invoked when the user clears a pattern.
     */
    void onPatternCleared();

    /**
     * Invoked when a cell is added to the pattern.
     *
     * @param pattern list of used cells.
     */
    void onCellAdded(List pattern);
}
