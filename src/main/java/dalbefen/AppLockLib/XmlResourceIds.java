/*
 * Names the integer ids of the XML resources listed below as compile-time constants. The ten
 * values cover 0x7f040000 through 0x7f040009, each used once.
 */
package dalbefen.AppLockLib;

public final class XmlResourceIds {
	public static final int preferences=0x7f040009;
	public static final int altlockprefs=0x7f040001;
	public static final int infoprefs=0x7f040002;
	public static final int admin_rights=0x7f040000;
	public static final int password_kbd_numeric=0x7f040003;
	public static final int password_kbd_qwerty=0x7f040005;
	public static final int password_kbd_qwerty_shifted=0x7f040006;
	public static final int password_kbd_symbols=0x7f040007;
	public static final int password_kbd_symbols_shift=0x7f040008;
	public static final int password_kbd_popup_template=0x7f040004;
}
