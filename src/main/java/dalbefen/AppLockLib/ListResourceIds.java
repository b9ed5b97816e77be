package dalbefen.AppLockLib;

/**
 * Array resource identifiers.
 */
public final class ListResourceIds
{
    /**
     * Each List array pairs with the Values array of the same name; the two are read as display
     * labels and stored values.
     */
    public static final int SecurityLevelList;
    public static final int SecurityLevelValues;
    public static final int CameraRotationList;
    public static final int CameraRotationValues;
    
    // When to show notification
    public static final int NotificationList;
    public static final int NotificationValues;
    
    // Key press vibration pattern
    public static final int config_virtualKeyVibePattern;
    
    // Lock delay values
    public static final int LockDelayList;
    public static final int LockDelayValues;
    
    // Lock timeout values
    public static final int LockTimeoutList;
    public static final int LockTimeoutValues;
    
    // For changing the liveness verification mode
    public static final int LivenessList;
    public static final int LivenessValues;
    
    // For changing the locking mode
    public static final int LockModeList;
    public static final int LockModeValues;
    
    static {
        SecurityLevelList = 2131296256;
        SecurityLevelValues = 2131296257;
        CameraRotationList = 2131296258;
        CameraRotationValues = 2131296259;
        
        // When to show notification
        NotificationList = 2131296260;
        NotificationValues = 2131296261;
        
        // Key press vibration pattern
        config_virtualKeyVibePattern = 2131296262;
        
        // Lock delay values
        LockDelayList = 2131296263;
        // These ids do not run in the same order as the declarations, so always refer to them by
        // name, not by position.
        LockDelayValues = 2131296266;
        
        // Lock timeout values
        LockTimeoutList = 2131296265;
        LockTimeoutValues = 2131296264;
        
        // For changing the liveness verification mode
        LivenessList = 2131296267;
        LivenessValues = 2131296268;
        
        // For changing the locking mode
        LockModeList = 2131296269;
        LockModeValues = 2131296270;
    }
}
