/*
 * Lists layout resource ids as compile-time int constants that readers inline, with values from
 * 2130903040 to 2130903058 assigned in alphabetical order of the names, from about up to verify.
 * The backup-password activity uses password, 2130903047, as its content view.
 */
package dalbefen.AppLockLib;

/**
 * Layout resource identifiers.
 */
public final class LayoutIds
{

    // Main categories
    public static final int empty = 2130903043;
    public static final int preference_widget_expander = 2130903053;
    public static final int about = 2130903040;
    public static final int password = 2130903047;
    public static final int training = 2130903057;
    public static final int choose_lock_password = 2130903041;
    public static final int main = 2130903046;
    public static final int verify = 2130903058;
    public static final int tab_indicator = 2130903055;
    public static final int infodialog = 2130903044;
    public static final int preference_widget_checkbox = 2130903052;
    public static final int preference_header = 2130903049;
    public static final int list_item = 2130903045;
    public static final int preference_information = 2130903050;
    public static final int select_dialog_singlechoice = 2130903054;
    public static final int custom_list_dialog = 2130903042;
    public static final int preference_dialog = 2130903048;
    public static final int preference_list_content = 2130903051;
}
