package dalbefen.AppLockLib;

/**
 * Status of the displayed pattern.
 */
public enum PatternCellStatus {
    /**
     * Correct, Animate and Wrong are the display states for pattern cells.
     */
    Correct,
    Animate,
    Wrong;
}
