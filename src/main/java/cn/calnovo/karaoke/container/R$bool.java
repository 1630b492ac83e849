/*
 * Holds the three boolean resource IDs under type byte 0x05, at entry indices 0x0000 to 0x0002.
 */
package cn.calnovo.karaoke.container;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7F050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7F050001;
    public static final int mtrl_btn_textappearance_all_caps = 0x7F050002;


    private R$bool() {}
}
