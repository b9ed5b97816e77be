/*
 * Holds integer ids for string resources as named constants, so code can refer to a string by
 * field name instead of a raw number. The class has only static final fields and no methods, and
 * the literal values are not checked against anything here.
 */
package dalbefen.AppLockLib;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * A changed value only reaches callers after they are recompiled.
 */
public final class StringResourceIds {
    /**
     * The 152 fields use each value from 0x7f07001b through 0x7f0700b2 exactly once, with no gaps
     * and no repeats. Any further field needs a value outside that span to stay unique.
     */
    public static final int hello=0x7f07001b;
    public static final int app_name=0x7f07001c;
    public static final int version=0x7f07001d;
    public static final int admin_description=0x7f07001f;
    public static final int training_info=0x7f070020;
    public static final int lockscreen_info=0x7f070021;
    public static final int notification_info=0x7f070022;
    public static final int liveness_info=0x7f070023;
    public static final int bypass_info=0x7f070024;
    public static final int external_info=0x7f070025;
    public static final int recents_info=0x7f070026;
    public static final int keyguard_info=0x7f070027;
    /**
     * Declaration order does not follow value order. list_empty's value falls between version and
     * admin_description, yet it is declared after keyguard_info, so the next free number cannot be
     * read off the last field.
     */
    public static final int list_empty=0x7f07001e;
    public static final int password_keyboard_label_symbol_key=0x7f070028;
    public static final int password_keyboard_label_alt_key=0x7f070029;
    public static final int password_keyboard_label_alpha_key=0x7f07002a;
    /**
     * The enter-password and enter-PIN headers are declared in the opposite order of their values,
     * 0x7f070033 then 0x7f070032. The wrong-entry, too-short and too-long pairs below are swapped
     * the same way.
     */
    public static final int lockpassword_enter_password_header=0x7f070033;
    public static final int lockpassword_enter_pin_header=0x7f070032;
    public static final int lockpassword_confirm_pins_dont_match=0x7f070034;
    public static final int lockpassword_choose_your_password_header=0x7f07002b;
    public static final int lockpassword_choose_your_pin_header=0x7f07002c;
    public static final int lockpassword_continue_label=0x7f07002d;
    public static final int lockpassword_confirm_your_password_header=0x7f07002e;
    public static final int lockpassword_confirm_your_pin_header=0x7f07002f;
    public static final int lockpassword_wrong_password_header=0x7f070031;
    public static final int lockpassword_wrong_pin_header=0x7f070030;
    public static final int lockpassword_confirm_passwords_dont_match=0x7f070035;
    public static final int lockpassword_ok_label=0x7f070036;
    public static final int lockpassword_pin_too_short=0x7f070039;
    public static final int lockpassword_password_too_short=0x7f070038;
    public static final int lockpassword_pin_too_long=0x7f07003b;
    public static final int lockpassword_password_too_long=0x7f07003a;
    public static final int lockpassword_illegal_character=0x7f07003c;
    public static final int lockpassword_pin_contains_non_digits=0x7f07003d;
    public static final int lockpassword_password_requires_alpha=0x7f07003e;
    public static final int lockpassword_password_requires_digit=0x7f07003f;
    public static final int lockpassword_password_requires_symbol=0x7f070040;
   
    /**
     * This block of six continues the earlier run of values but jumps around within it, from
     * 0x7f070047 up to 0x7f070052 and back down to 0x7f07004a.
     */
    public static final int applist_dialog_title=0x7f070046;
    public static final int applist_dialog_message=0x7f070047;
    public static final int show_face=0x7f070052;
    public static final int liveness_detected=0x7f070051;
    public static final int orientation_displacement=0x7f07004a;
    public static final int keep_still=0x7f070054;
	public static final int reset_button_text=0x7f07007d;
	public static final int add_button_text=0x7f07007c;
	public static final int face_training=0x7f07007e;
	public static final int recognizing=0x7f070058;
	public static final int reco_failed=0x7f070059;
	public static final int camera_waiting=0x7f07005a;
	public static final int layout_failure=0x7f07005b;
	public static final int out_of_memory=0x7f07005d;
	public static final int camera_failure=0x7f07005c;
	public static final int choose_browser=0x7f07005e;
	public static final int choose_email=0x7f07005f;
	public static final int release_notes=0x7f070063;
	public static final int send_email=0x7f070066;
	public static final int please_read=0x7f070065;
	public static final int accept=0x7f070068;
	public static final int refuse=0x7f070069;
	public static final int settings=0x7f07006a;
	public static final int apps=0x7f07006b;
	/**
	 * about and OK take 0x7f070060 and 0x7f070061, below the apps and settings values declared
	 * just before them.
	 */
	public static final int about=0x7f070060;
	public static final int OK=0x7f070061;
	public static final int info=0x7f07006c;
	public static final int init_failed=0x7f07006d;
	public static final int set_password=0x7f070075;	
	public static final int set_pattern=0x7f070076;
	public static final int set_PIN=0x7f070077;
	public static final int info_dialog_title=0x7f07007a;
	public static final int no_front_cam=0x7f070078;
	public static final int online_help=0x7f07007b;
	public static final int not_set=0x7f07006e;
	public static final int pattern=0x7f070072;
	public static final int password=0x7f070073;
	public static final int PIN=0x7f070074;
	public static final int notification_visibility=0x7f070048;
	public static final int security_level=0x7f070049;
	public static final int resolution=0x7f07004b;
	public static final int lockscreen_timeout=0x7f070050;
	public static final int liveness_detection=0x7f07004d;
	public static final int applock_delay=0x7f07004c;
	public static final int lock_mode=0x7f07004f;
	public static final int homescreen=0x7f07004e;
	public static final int done=0x7f070055;
	public static final int press_add=0x7f070053;
	public static final int trained=0x7f070056;					
	public static final int faces_trained=0x7f070057;
	public static final int license_terms=0x7f070062;	
	public static final int read_FAQ=0x7f070064;
	public static final int locking_enabled=0x7f070067;
	public static final int trained_a_face=0x7f07006f;
	public static final int trained_faces=0x7f070070;
	public static final int not_trained=0x7f070071;
	public static final int locking_modes=0x7f0700a0;
	public static final int camera_settings=0x7f07009f;
	public static final int visible_pattern=0x7f07009d;
	public static final int visible_bypass=0x7f07009e;
	public static final int haptic_feedback=0x7f07009c;
	public static final int external_control=0x7f07009a;
	public static final int enabled=0x7f070097;
	public static final int disabled=0x7f070098;
	public static final int start_boot=0x7f070099;
	public static final int start_service=0x7f070096;
	public static final int service_management=0x7f070095;
	/**
	 * The facebook, stars and email title and summary pairs each sit on consecutive values with
	 * the title first. The groups themselves count downward from 0x7f070093 to 0x7f07008e.
	 */
	public static final int facebook_title=0x7f070093;
	public static final int facebook_summary=0x7f070094;
	public static final int stars_title=0x7f070091;
	public static final int stars_summary=0x7f070092;
	public static final int contact=0x7f07008e;
	public static final int email_title=0x7f07008f;
	public static final int email_summary=0x7f070090;
	public static final int release_notes_summary=0x7f07008d;
	public static final int license_terms_summary=0x7f07008a;
	public static final int about_summary=0x7f07008c;
	/**
	 * Unlike the pairs above, about_title has the lower value, 0x7f07008b, and is declared after
	 * its summary.
	 */
	public static final int about_title=0x7f07008b;
	public static final int admin_rights=0x7f0700a1;
	public static final int about_copywright=0x7f0700a2;
	public static final int dalbefen_url=0x7f0700a3;
	public static final int dont_show=0x7f0700a4;
	/**
	 * The five face_timeout fields take consecutive values 0x7f0700a5 to 0x7f0700a9 in the order
	 * title, message, then positive, neutral and negative button. The live_timeout group repeats
	 * that layout at 0x7f0700aa to 0x7f0700ae.
	 */
	public static final int face_timeout_title=0x7f0700a5;
	public static final int face_timeout_message=0x7f0700a6;
	public static final int face_timeout_btn_positive=0x7f0700a7;
	public static final int face_timeout_btn_neutral=0x7f0700a8;
	public static final int face_timeout_btn_negative=0x7f0700a9;
	public static final int live_timeout_title=0x7f0700aa;
	public static final int live_timeout_message=0x7f0700ab;
	public static final int live_timeout_btn_positive=0x7f0700ac;
	public static final int live_timeout_btn_neutral=0x7f0700ad;
	public static final int live_timeout_btn_negative=0x7f0700ae;
	public static final int auto_enroll_confirmation=0x7f0700af;
	public static final int auto_enroll_confirmation_no_image=0x7f0700b0;
	public static final int disable_liveness_confirmation=0x7f0700b1;
	public static final int auto_enroll=0x7f0700b2;
	/**
	 * The fields from here fill values skipped above. Examples are 0x7f070037, between
	 * lockpassword_ok_label and the too-short messages, and the run 0x7f070041 to 0x7f070045,
	 * between the password rules and applist_dialog_title.
	 */
	public static final int lockpassword_cancel_label=0x7f070037;
	public static final int disable_service=0x7f070079;
	public static final int face_recognition=0x7f07007f;
	public static final int information=0x7f070081;
	public static final int faq_title=0x7f070082;
	public static final int faq_summary=0x7f070083;
	public static final int training_guide_title=0x7f070084;
	public static final int training_guide_summary=0x7f070085;
	public static final int liveness_guide_title=0x7f070086;
	public static final int liveness_guide_summary=0x7f070087;
	public static final int lockscreen_guide_title=0x7f070088;
	public static final int lockscreen_guide_summary=0x7f070089;
	public static final int lockpassword_press_continue=0x7f070041;
	public static final int set_locking_method=0x7f070042;
	public static final int bypass_pattern=0x7f070043;
	public static final int bypass_password=0x7f070044;
	public static final int bypass_PIN=0x7f070045;
	public static final int alternative_lock=0x7f070080;
	/**
	 * alt_lock_category is declared last but is not the highest value; auto_enroll holds the top
	 * of the range at 0x7f0700b2.
	 */
	public static final int alt_lock_category=0x7f07009b;
	
}
