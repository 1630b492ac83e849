/*
 * Holds integer resource IDs for the view animations the app can load, one constant per animation
 * resource, so code passes these numbers to resource-loading calls instead of file names. Each
 * value follows the Android resource ID layout: 0x7F in the top byte for the app's own package,
 * 0x01 as the type byte shared by every constant here, and an entry index in the low 16 bits.
 */
package cn.calnovo.karaoke.container;

public final class R$anim {
    /**
     * Entries run in alphabetical name order with indices rising by one from 0x0000, so this is
     * 0x7F010000 and the last, at index 0x002F, is the 48th; adding an entry in between shifts the
     * value of every entry after it, so stored IDs are not stable across builds.
     */
    public static final int abc_fade_in = 0x7F010000;
    public static final int abc_fade_out = 0x7F010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7F010002;
    public static final int abc_popup_enter = 0x7F010003;
    public static final int abc_popup_exit = 0x7F010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7F010005;
    public static final int abc_slide_in_bottom = 0x7F010006;
    public static final int abc_slide_in_top = 0x7F010007;
    public static final int abc_slide_out_bottom = 0x7F010008;
    public static final int abc_slide_out_top = 0x7F010009;
    public static final int abc_tooltip_enter = 0x7F01000A;
    public static final int abc_tooltip_exit = 0x7F01000B;
    /**
     * The four loop-image IDs cover in and out for both hor and ver, at indices 0x0C to 0x0F.
     */
    public static final int anim_loop_image_in_hor = 0x7F01000C;
    public static final int anim_loop_image_in_ver = 0x7F01000D;
    public static final int anim_loop_image_out_hor = 0x7F01000E;
    public static final int anim_loop_image_out_ver = 0x7F01000F;
    public static final int anim_rotate = 0x7F010010;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7F010011;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7F010012;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7F010013;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7F010014;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7F010015;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7F010016;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7F010017;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7F010018;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7F010019;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7F01001A;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7F01001B;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7F01001C;
    public static final int ct_account_rotate_anim_iv = 0x7F01001D;
    public static final int design_bottom_sheet_slide_in = 0x7F01001E;
    public static final int design_bottom_sheet_slide_out = 0x7F01001F;
    public static final int design_snackbar_in = 0x7F010020;
    public static final int design_snackbar_out = 0x7F010021;
    public static final int fragment_fast_out_extra_slow_in = 0x7F010022;
    public static final int mtrl_bottom_sheet_slide_in = 0x7F010023;
    public static final int mtrl_bottom_sheet_slide_out = 0x7F010024;
    public static final int mtrl_card_lowers_interpolator = 0x7F010025;
    /**
     * no_anim is an ordinary entry with the nonzero value 0x7F010026, so it stays distinct from 0,
     * which Android resource calls treat as no resource at all.
     */
    public static final int no_anim = 0x7F010026;
    public static final int push_left_in = 0x7F010027;
    public static final int push_left_out = 0x7F010028;
    public static final int push_right_in = 0x7F010029;
    public static final int push_right_out = 0x7F01002A;
    public static final int ucrop_loader_circle_path = 0x7F01002B;
    public static final int ucrop_loader_circle_scale = 0x7F01002C;
    public static final int umcsdk_anim_loading = 0x7F01002D;
    public static final int umcsdk_anim_shake = 0x7F01002E;
    /**
     * Because these are compile-time constants, Java copies their values into the code that reads
     * them, so a changed value reaches a caller only when that caller is recompiled.
     */
    public static final int umcsdk_anim_shake_interpolator = 0x7F01002F;


    /**
     * The private constructor blocks instantiation; with the class final, the type serves only as
     * a namespace for its constants.
     */
    private R$anim() {}
}
