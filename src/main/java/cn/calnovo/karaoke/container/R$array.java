/*
 * Holds resource IDs for array resources under type byte 0x03, such as lists of control bar icons,
 * items and types, and lists of package names.
 */
package cn.calnovo.karaoke.container;

public final class R$array {
    /**
     * Sixteen IDs run from index 0x0000 to 0x000F in name order; each of the controlBar and
     * playerControlBar groups looks up its Icons, Items and Type arrays by separate IDs.
     */
    public static final int atmosphere_name = 0x7F030000;
    public static final int controlBarIcons = 0x7F030001;
    public static final int controlBarItems = 0x7F030002;
    public static final int controlBarType = 0x7F030003;
    public static final int entries_private_sms = 0x7F030004;
    public static final int fragment_set_item_icon = 0x7F030005;
    public static final int fragment_set_item_title = 0x7F030006;
    public static final int fragment_set_item_title_enable = 0x7F030007;
    public static final int fragment_set_item_title_v = 0x7F030008;
    public static final int ignore_kill_process_app_package = 0x7F030009;
    public static final int ignore_system_app_package = 0x7F03000A;
    public static final int keyboard_full_labels = 0x7F03000B;
    public static final int pieMenuViewOrientation = 0x7F03000C;
    public static final int playerControlBarIcons = 0x7F03000D;
    public static final int playerControlBarItems = 0x7F03000E;
    public static final int playerControlBarType = 0x7F03000F;


    /**
     * The private constructor blocks instantiation.
     */
    private R$array() {}
}
