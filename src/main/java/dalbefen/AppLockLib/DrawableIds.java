/*
 * Lists drawable resource ids as int constants, grouped by comments that roughly follow the
 * widgets and screens they belong to. Each value is a compile-time constant inlined into the
 * classes that read it, so a change here reaches them only on recompilation. The values rise in
 * the alphabetical order of the names, not in declaration order, with some gaps between them:
 * btn_check_label_background is 2130837507 and btn_check_off 2130837508. Some names, such as icon
 * and tab_indicator, also appear in ViewIds or LayoutIds with other values, and since all are
 * plain ints the compiler will not catch one used in place of the other.
 */
package dalbefen.AppLockLib;

/**
 * Drawable resource identifiers.
 */
public final class DrawableIds
{
    // Main categories
    public static final int ic_launcher_template = 2130837612;
    /**
     * ic_launcher is declared after ic_launcher_template but has the lower value, 2130837611
     * against 2130837612, because a name sorts before any longer name it begins.
     */
    public static final int ic_launcher = 2130837611;
    public static final int icon = 2130837626;
    
    // Borders
    public static final int cam_borders = 2130837578;
    
    // Buttons
    public static final int btn_default = 2130837526;
    
    // Check and radio buttons
    public static final int btn_check_off = 2130837508;
    /**
     * The check-box images come as off and on pairs with disabled, disabled-focused, selected and
     * pressed variants; the eleven names beginning with btn_check take the consecutive values
     * 2130837507 to 2130837517.
     */
    public static final int btn_check_on = 2130837513;
    public static final int btn_check_label_background = 2130837507;
    public static final int btn_check_on_disable = 2130837514;
    public static final int btn_check_on_disable_focused = 2130837515;
    public static final int btn_check_on_selected = 2130837517;
    public static final int btn_check_on_pressed = 2130837516;
    public static final int btn_check_off_disable = 2130837509;
    public static final int btn_check_off_disable_focused = 2130837510;
    public static final int btn_check_off_selected = 2130837512;
    public static final int btn_check_off_pressed = 2130837511;
    /**
     * The radio entries have pressed and selected variants but no disabled ones;
     * btn_radio_label_background, declared with the round buttons below, takes 2130837552, between
     * btn_radio and btn_radio_off.
     */
    public static final int btn_radio = 2130837551;
    public static final int btn_radio_off = 2130837553;
    public static final int btn_radio_on = 2130837556;
    public static final int btn_radio_off_pressed = 2130837554;
    public static final int btn_radio_on_pressed = 2130837557;
    public static final int btn_radio_off_selected = 2130837555;
    public static final int btn_radio_on_selected = 2130837558;
    
    // Round buttons
    public static final int btn_circle_normal = 2130837521;
    /**
     * The six circle-button ids fill 2130837518 to 2130837523, directly after the check-box range,
     * with btn_circle first because its name sorts before its variants.
     */
    public static final int btn_circle = 2130837518;
    public static final int btn_circle_pressed = 2130837522;
    public static final int btn_circle_selected = 2130837523;
    public static final int btn_circle_disable = 2130837519;
    public static final int btn_circle_disable_focused = 2130837520;
    public static final int btn_radio_label_background = 2130837552;
    public static final int ic_btn_round_more_disabled = 2130837609;
    public static final int ic_btn_round_more_normal = 2130837610;
    public static final int ic_btn_round_more = 2130837608;
    public static final int ic_btn_next = 2130837607;
    
    // Expander
    public static final int expander_off = 2130837605;
    public static final int expander_on = 2130837606;
    
    // Custom
    public static final int custom_btn_check = 2130837603;
    /**
     * custom_btn_check and custom_btn_exp take 2130837603 and 2130837604, just below the expander
     * pair at 2130837605 and 2130837606, matching their alphabetical position.
     */
    public static final int custom_btn_exp = 2130837604;
    
    // Lists etc.
    public static final int list_selector_background = 2130837635;
    public static final int list_selector_background_pressed = 
            2130837636;
    
    // Tabs
    public static final int tab_bottom_right = 2130837675;
    /**
     * The eleven tab images run consecutively from tab_bottom_left at 2130837674 to tab_unselected
     * at 2130837684, so the declaration order here does not match the numeric order.
     */
    public static final int tab_selected = 2130837681;
    public static final int tab_indicator = 2130837677;
    public static final int tab_bottom_left = 2130837674;
    public static final int tab_unselected = 2130837684;
    public static final int tab_press = 2130837678;
    public static final int tab_selected_bar_left = 2130837682;
    public static final int tab_selected_bar_right = 2130837683;
    public static final int tab_press_bar_left = 2130837679;
    public static final int tab_press_bar_right = 2130837680;
    public static final int tab_focus = 2130837676;
    
    // Tab icons
    public static final int ic_tab_applist = 2130837617;
    /**
     * Each of the three tab icons has a base id followed by its selected and unselected variants,
     * so applist, info and settings start at 2130837617, 2130837620 and 2130837623, three apart.
     */
    public static final int ic_tab_settings = 2130837623;
    public static final int ic_tab_info = 2130837620;
    public static final int ic_tab_applist_unselected = 
            2130837619;
    public static final int ic_tab_applist_selected = 
            2130837618;
    public static final int ic_tab_settings_unselected = 
            2130837625;
    public static final int ic_tab_settings_selected = 
            2130837624;
    public static final int ic_tab_info_unselected = 
            2130837622;
    public static final int ic_tab_info_selected = 
            2130837621;
    
    // Place holder
    public static final int place_holder = 2130837639;   
    
    // Badge icons
    public static final int stat_sys_secure = 2130837653;
    
    // Fulltrans keyboard key
    public static final int btn_keyboard_key_fulltrans = 
            2130837544;
    /**
     * The full-transparent key set takes the seven consecutive values 2130837544 to 2130837550,
     * with the normal and pressed images each split into off and on variants.
     */
    public static final int btn_keyboard_key_fulltrans_normal = 
            2130837545;
    public static final int btn_keyboard_key_fulltrans_normal_off = 
            2130837546;
    public static final int btn_keyboard_key_fulltrans_normal_on = 
            2130837547;
    public static final int btn_keyboard_key_fulltrans_pressed = 
            2130837548;
    public static final int btn_keyboard_key_fulltrans_pressed_off = 
            2130837549;
    public static final int btn_keyboard_key_fulltrans_pressed_on = 
            2130837550;
    
    // Backgrounds
    public static final int linearback = 2130837633;
    public static final int linearback_dither = 2130837634;
    
    // Code lock
    public static final int indicator_code_lock_drag_direction_green_up = 2130837627;
    /**
     * The code-lock group mixes ids from across the whole range, from bottom_bar at 2130837505 to
     * password_field_default at 2130837638, because the values follow name order rather than this
     * grouping.
     */
    public static final int indicator_code_lock_drag_direction_red_up = 2130837628;
    public static final int indicator_code_lock_point_area_default = 2130837629;
    public static final int indicator_code_lock_point_area_green = 2130837630;
    public static final int indicator_code_lock_point_area_red = 2130837631;
    public static final int bottom_bar = 2130837505;
    public static final int btn_code_lock_default = 2130837524;
    public static final int btn_code_lock_touched = 2130837525;
    public static final int password_field_default = 2130837638;
    // Keyboard feedback images
    public static final int sym_keyboard_feedback_shift_locked = 2130837658;
    /**
     * The five feedback images take 2130837655 to 2130837659 in name order: delete, ok, shift,
     * shift_locked, space.
     */
    public static final int sym_keyboard_feedback_shift = 2130837657;
    public static final int sym_keyboard_feedback_delete = 2130837655;
    public static final int sym_keyboard_feedback_space = 2130837659;
    public static final int sym_keyboard_feedback_ok = 2130837656;
    // Keyboard images
    public static final int sym_keyboard_num0_no_plus = 2130837660;
    /**
     * The digit images num1 to num9 are consecutive, 2130837661 to 2130837669, so num1 plus 4
     * gives num5 at 2130837665; num0_no_plus sits one below num1, at 2130837660.
     */
    public static final int sym_keyboard_num1 = 2130837661;
    public static final int sym_keyboard_num2 = 2130837662;
    public static final int sym_keyboard_num3 = 2130837663;
    public static final int sym_keyboard_num4 = 2130837664;
    public static final int sym_keyboard_num5 = 2130837665;
    public static final int sym_keyboard_num6 = 2130837666;
    public static final int sym_keyboard_num7 = 2130837667;
    public static final int sym_keyboard_num8 = 2130837668;
    public static final int sym_keyboard_num9 = 2130837669;
    public static final int sym_keyboard_space = 2130837673;
    public static final int sym_keyboard_delete = 2130837654;
    public static final int sym_keyboard_ok = 2130837670;
    public static final int sym_keyboard_shift = 2130837671;
    public static final int sym_keyboard_shift_locked = 2130837672;
    
    // Buttons
    public static final int button_top = 2130837574;
    /**
     * The top, right, left and bottom buttons each have a normal, disabled, press and selector id,
     * four consecutive values apiece; button_single has no disabled entry, so it takes three,
     * 2130837571 to 2130837573.
     */
    public static final int button_top_disabled = 2130837575;
    public static final int button_top_press = 2130837576;
    public static final int button_top_selector = 2130837577;
    public static final int button_right = 2130837567;
    public static final int button_right_disabled = 2130837568;
    public static final int button_right_press = 2130837569;
    public static final int button_right_selector = 2130837570;
    public static final int button_left = 2130837563;
    public static final int button_left_disabled = 2130837564;
    public static final int button_left_press = 2130837565;
    public static final int button_left_selector = 2130837566;
    public static final int button_bottom = 2130837559;
    public static final int button_bottom_disabled = 2130837560;
    public static final int button_bottom_press = 2130837561;
    public static final int button_bottom_selector = 2130837562;
    public static final int button_single = 2130837571;
    public static final int button_single_press = 2130837572;
    public static final int button_single_selector = 2130837573;
    
    // Dialog background
    public static final int panel_bg_holo_dark = 2130837637;
    
    // Popup background
    public static final int popup_bottom_bright = 2130837640;
    /**
     * popup_center_dark_green, declared further down, takes 2130837645 between popup_center_dark
     * and popup_center_medium, which is why those two are not consecutive; popup_top_dark_green
     * likewise follows popup_top_dark.
     */
    public static final int popup_bottom_dark = 2130837641;
    public static final int popup_bottom_medium = 2130837642;
    public static final int popup_center_bright = 2130837643;
    public static final int popup_center_dark = 2130837644;
    public static final int popup_center_medium = 2130837646;
    public static final int popup_full_bright = 2130837647;
    public static final int popup_full_dark = 2130837648;
    public static final int popup_top_bright = 2130837649;
    public static final int popup_top_dark = 2130837650;
    public static final int popup_center_dark_green = 
            2130837645;
    public static final int popup_top_dark_green = 2130837651;
    /**
     * bottom_bar_light_green takes 2130837506, directly after bottom_bar in the code-lock group.
     */
    public static final int bottom_bar_light_green = 2130837506;
    /**
     * The btn_default variants fill 2130837526 to 2130837543 with no gap, starting with
     * btn_default in the Buttons group above; btn_default_normal_green, at 2130837538, comes
     * before btn_default_normal_holo_dark at 2130837539 although it is declared after it.
     */
    public static final int btn_default_normal = 2130837531;
    public static final int btn_default_normal_bigrad = 2130837532;
    public static final int btn_default_normal_dark = 2130837533;
    public static final int btn_default_normal_dark_green = 2130837534;
    public static final int btn_default_normal_disable = 2130837535;
    public static final int btn_default_normal_disable_focused = 2130837536;
    public static final int btn_default_normal_grad = 2130837537;
    public static final int btn_default_normal_holo_dark = 2130837539;
    public static final int btn_default_normal_light_green = 2130837540;
    public static final int btn_default_normal_green = 2130837538;
    public static final int btn_default_pressed_holo_dark = 2130837542;
    public static final int btn_default_pressed = 2130837541;
    public static final int btn_default_holo_dark = 2130837530;
    public static final int btn_default_disabled_holo_dark = 2130837528;
    public static final int btn_default_disabled_focused_holo_dark = 2130837527;
    public static final int btn_default_focused_holo_dark = 2130837529;
    public static final int btn_default_selected = 2130837543;
}
