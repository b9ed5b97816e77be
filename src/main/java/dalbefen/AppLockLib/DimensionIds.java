/*
 * Holds dimension resource ids as int constants; each is static final and set from a literal, so
 * it is a compile-time constant that javac copies into any class reading it, and a changed value
 * reaches that class only when it is recompiled.
 */
package dalbefen.AppLockLib;

/**
 * Dimension resource identifiers.
 */
public final class DimensionIds
{
    public static final int app_icon_size = 2131361794;
    public static final int thumbnail_width = 2131361792;
    public static final int thumbnail_height = 2131361793;

    public static final int status_bar_icon_size = 2131361797;
    public static final int status_bar_height = 2131361796;
    public static final int toast_y_offset = 2131361795;
    public static final int status_bar_edge_ignore = 2131361798;
    public static final int fastscroll_overlay_size = 2131361799;
    public static final int fastscroll_thumb_width = 2131361800;
    public static final int fastscroll_thumb_height = 2131361801;
    
    // Password keyboard
    public static final int password_keyboard_key_height = 2131361802;
    public static final int password_keyboard_spacebar_vertical_correction = 
            2131361803;
}
