/*
 * Holds resource IDs for property animators, state-list animators and motion specs. They use the
 * same 0x7F package byte as the anim IDs but type byte 0x02, so an ID here never equals one from
 * the anim class even where the low indices match.
 */
package cn.calnovo.karaoke.container;

public final class R$animator {
    /**
     * Indices start at 0x0000 and rise by one in alphabetical name order up to 0x0019 at the last
     * entry, 26 IDs in all.
     */
    public static final int design_appbar_state_list_animator = 0x7F020000;
    public static final int design_fab_hide_motion_spec = 0x7F020001;
    public static final int design_fab_show_motion_spec = 0x7F020002;
    public static final int fragment_close_enter = 0x7F020003;
    public static final int fragment_close_exit = 0x7F020004;
    public static final int fragment_fade_enter = 0x7F020005;
    public static final int fragment_fade_exit = 0x7F020006;
    public static final int fragment_open_enter = 0x7F020007;
    public static final int fragment_open_exit = 0x7F020008;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7F020009;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7F02000A;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7F02000B;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7F02000C;
    public static final int mtrl_btn_state_list_anim = 0x7F02000D;
    public static final int mtrl_btn_unelevated_state_list_anim = 0x7F02000E;
    public static final int mtrl_card_state_list_anim = 0x7F02000F;
    public static final int mtrl_chip_state_list_anim = 0x7F020010;
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7F020011;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7F020012;
    public static final int mtrl_extended_fab_hide_motion_spec = 0x7F020013;
    public static final int mtrl_extended_fab_show_motion_spec = 0x7F020014;
    /**
     * The state-list entries here hold animators keyed to view states, unlike the show and hide
     * motion specs next to them, yet all share the single type byte 0x02.
     */
    public static final int mtrl_extended_fab_state_list_animator = 0x7F020015;
    public static final int mtrl_fab_hide_motion_spec = 0x7F020016;
    public static final int mtrl_fab_show_motion_spec = 0x7F020017;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7F020018;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7F020019;


    /**
     * The private constructor means nothing creates an instance.
     */
    private R$animator() {}
}
