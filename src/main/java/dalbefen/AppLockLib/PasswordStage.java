/*
 * Stages of choosing a lock password. Each stage holds three string resource ids: a header for
 * password entry, a header for PIN entry and a label for the next button. The order of the
 * constructor arguments fixes which id lands in headerRes, hintRes and buttonRes.
 */
package dalbefen.AppLockLib;

public enum PasswordStage {
	Introduction(StringResourceIds.lockpassword_choose_your_password_header,
			     StringResourceIds.lockpassword_choose_your_pin_header,
			     StringResourceIds.lockpassword_continue_label),
	NeedToConfirm(StringResourceIds.lockpassword_confirm_your_password_header,
			      StringResourceIds.lockpassword_confirm_your_pin_header,
			      StringResourceIds.lockpassword_ok_label),
	ConfirmWrong(StringResourceIds.lockpassword_confirm_passwords_dont_match,
			     StringResourceIds.lockpassword_confirm_pins_dont_match,
			     StringResourceIds.lockpassword_continue_label);

	PasswordStage(int headerMessage, int hintInstead, int nextButtonMessage) {
		headerRes = headerMessage;
		hintRes = hintInstead;
		buttonRes = nextButtonMessage;
	}
	public final int headerRes;
	public final int hintRes;
	public final int buttonRes;
}
