/*
 * Lists view ids as compile-time int constants that callers inline, grouped by the screen that
 * uses them; unlike the drawable and layout ids, these values do not follow name order. The verify
 * activity looks up headerText, passwordEntry and keyboard, and toggles the enroll and liveness
 * ids in onResume.
 */
package dalbefen.AppLockLib;

/**
 * View resource identifiers.
 */
public final class ViewIds
{
    // About activity
    public static final int ABOUT_NAME = 2131099675;
    public static final int ABOUT_VERSION = 2131099676;
    public static final int ABOUT_COPYRIGHT = 2131099677;
    public static final int ABOUT_URL = 2131099678;
    
    // Alert dialog
    public static final int icon = 2131099699;
    public static final int title = 2131099700;
    public static final int contentPanel = 2131099689;
    public static final int topPanel = 2131099685;
    public static final int title_template = 2131099686;
    public static final int buttonBar = 2131099661;
    public static final int parentPanel = 2131099684;
    public static final int Title = 2131099687;
    public static final int titleDivider = 2131099688;
    
    // List items
    public static final int list_item_image = 2131099653;
    public static final int list_item_text = 2131099655;
    public static final int list_item_check = 2131099654;
    public static final int next_button = 2131099656;
    public static final int cancel_button = 2131099657;
    
    // Extra list view items
    public static final int text1 = 2131099698;
    public static final int info_root = 2131099690;
    public static final int info_text = 2131099691;
    public static final int info_check = 2131099692;
    public static final int list_item_dependency = 2131099693;
            
    // Keyboard mode
    public static final int mode_normal = 2131099669;
    
    // Main activity
    public static final int headerText = 2131099667;
    public static final int passwordEntry = 2131099668;
    public static final int VerifyPreview = 2131099659;
    public static final int PasswordButton = 2131099660;
    public static final int keyboard = 2131099666;
    
    public static final int Preview = 2131099665;
    public static final int CameraView = 2131099662;
    public static final int DrawFaceData = 2131099663;
    
    public static final int CameraData = 2131099664;
    
    /**
     * VerifyPasswordActivity.onResume sets faceImage to the last face bitmap and shows or hides
     * autoEnrollLayout and livenessLayout, unchecking the matching box whenever it hides one of
     * them.
     */
    public static final int enrollConfirmBox = 2131099672;
    public static final int faceImage = 2131099670;
    
    public static final int livenessConfirmBox = 2131099673;

    public static final int autoEnrollLayout = 2131099671;
    public static final int livenessLayout = 2131099674;
    
    // Password entry
    public static final int password_entry = 2131099658;
}
