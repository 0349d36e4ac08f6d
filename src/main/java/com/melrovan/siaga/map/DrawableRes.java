/*
 * Holds integer resource ids under readable names inside the nested Drawables class. MapPresenter
 * passes four of them (hospital, helper_direction, helper_icon and icons_siaga) to
 * BitmapFactory.decodeResource to build its marker icons. Most entries are compile-time constants,
 * while those four are assigned in a static block.
 */
package com.melrovan.siaga.map;

public final class DrawableRes {

    /**
     * Every field is static final int, so it is read without an instance, as in
     * DrawableRes.Drawables.hospital. A field with a constant initializer is a compile-time
     * constant that javac copies into each class reading it, so after such a value changes, every
     * reading class must be recompiled or it keeps the old number.
     */
    public static final class Drawables {

        /**
         * Entries run in name order and their ids rise in that same order, starting here at
         * 0x7f070006. As a Java int this is 2131165190, which is positive because the leading hex
         * digit 7 leaves the sign bit clear.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

        public static final int abc_action_bar_item_background_material = 0x7f070007;

        public static final int abc_btn_borderless_material = 0x7f070008;

        public static final int abc_btn_check_material = 0x7f070009;

        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;

        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;

        public static final int abc_btn_colored_material = 0x7f07000c;

        public static final int abc_btn_default_mtrl_shape = 0x7f07000d;

        public static final int abc_btn_radio_material = 0x7f07000e;

        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;

        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;

        public static final int abc_cab_background_internal_bg = 0x7f070013;

        public static final int abc_cab_background_top_material = 0x7f070014;

        public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;

        public static final int abc_control_background_material = 0x7f070016;

        public static final int abc_dialog_material_background = 0x7f070017;

        public static final int abc_edit_text_material = 0x7f070018;

        public static final int abc_ic_ab_back_material = 0x7f070019;

        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;

        public static final int abc_ic_clear_material = 0x7f07001b;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;

        public static final int abc_ic_go_search_api_material = 0x7f07001d;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;

        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;

        public static final int abc_ic_menu_overflow_material = 0x7f070020;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;

        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;

        public static final int abc_ic_search_api_material = 0x7f070024;

        public static final int abc_ic_star_black_16dp = 0x7f070025;

        public static final int abc_ic_star_black_36dp = 0x7f070026;

        public static final int abc_ic_star_black_48dp = 0x7f070027;

        public static final int abc_ic_star_half_black_16dp = 0x7f070028;

        public static final int abc_ic_star_half_black_36dp = 0x7f070029;

        public static final int abc_ic_star_half_black_48dp = 0x7f07002a;

        public static final int abc_ic_voice_search_api_material = 0x7f07002b;

        public static final int abc_item_background_holo_dark = 0x7f07002c;

        public static final int abc_item_background_holo_light = 0x7f07002d;

        public static final int abc_list_divider_material = 0x7f07002e;

        public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;

        public static final int abc_list_focused_holo = 0x7f070030;

        public static final int abc_list_longpressed_holo = 0x7f070031;

        public static final int abc_list_pressed_holo_dark = 0x7f070032;

        public static final int abc_list_pressed_holo_light = 0x7f070033;

        public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;

        public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;

        public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;

        public static final int abc_list_selector_disabled_holo_light = 0x7f070037;

        public static final int abc_list_selector_holo_dark = 0x7f070038;

        public static final int abc_list_selector_holo_light = 0x7f070039;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;

        public static final int abc_popup_background_mtrl_mult = 0x7f07003b;

        public static final int abc_ratingbar_indicator_material = 0x7f07003c;

        public static final int abc_ratingbar_material = 0x7f07003d;

        public static final int abc_ratingbar_small_material = 0x7f07003e;

        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;

        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;

        public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;

        public static final int abc_seekbar_thumb_material = 0x7f070044;

        public static final int abc_seekbar_tick_mark_material = 0x7f070045;

        public static final int abc_seekbar_track_material = 0x7f070046;

        public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;

        public static final int abc_spinner_textfield_background_material = 0x7f070048;

        public static final int abc_switch_thumb_material = 0x7f070049;

        public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;

        public static final int abc_tab_indicator_material = 0x7f07004b;

        public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;

        public static final int abc_text_cursor_material = 0x7f07004d;

        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;

        public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;

        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;

        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;

        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;

        public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;

        public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;

        public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;

        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;

        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;

        public static final int abc_textfield_search_material = 0x7f070058;

        /**
         * The ids jump from 0x7f070059 here to 0x7f07005d on the next entry, so no id can be
         * worked out by adding one to a neighbour's; each must be read from its own field.
         */
        public static final int abc_vector_test = 0x7f070059;

        public static final int avd_hide_password = 0x7f07005d;

        public static final int avd_show_password = 0x7f07005e;

        /**
         * The design_ entries take the unbroken run 0x7f0700a5 through 0x7f0700aa, one step per
         * entry in name order.
         */
        public static final int design_bottom_navigation_item_background = 0x7f0700a5;

        public static final int design_fab_background = 0x7f0700a6;

        public static final int design_ic_visibility = 0x7f0700a7;

        public static final int design_ic_visibility_off = 0x7f0700a8;

        public static final int design_password_eye = 0x7f0700a9;

        public static final int design_snackbar_background = 0x7f0700aa;

        /**
         * Declared without an initializer, this field and helper_icon, hospital and icons_siaga
         * are blank finals that the static block below must assign exactly once; javac rejects the
         * class if one is left unassigned or is assigned twice.
         */
        public static final int helper_direction;

        public static final int helper_icon;

        /**
         * MapPresenter.initIcons decodes this id and scales the result to 50 by 50 pixels for
         * hospital markers.
         */
        public static final int hospital;

        /**
         * This entry sits between hospital and icons_siaga both by name and by id, so the
         * ascending order holds across the blank-final entries too.
         */
        public static final int ic_location_on = 0x7f0700c0;

        /**
         * MapPresenter turns this drawable into the 100 by 100 icon used for every new marker
         * whose bitmap matches none of the other three icons.
         */
        public static final int icons_siaga;

        /**
         * map_default_map_marker sorts before the mapbox_ names because '_' (0x5F) precedes 'b'
         * (0x62), and its id 0x7f0700d7 is lower than theirs to match.
         */
        public static final int map_default_map_marker = 0x7f0700d7;

        public static final int map_default_map_marker_shadow = 0x7f0700d8;

        /**
         * The mapbox_ entries fill 0x7f0700d9 through 0x7f0700f4 without a gap: 28 ids for 28
         * names.
         */
        public static final int mapbox_color_text_cursor = 0x7f0700d9;

        public static final int mapbox_compass_icon = 0x7f0700da;

        public static final int mapbox_gradient_shadow_up = 0x7f0700db;

        public static final int mapbox_ic_arrow_back = 0x7f0700dc;

        public static final int mapbox_ic_check = 0x7f0700dd;

        public static final int mapbox_ic_clear = 0x7f0700de;

        public static final int mapbox_ic_offline = 0x7f0700df;

        public static final int mapbox_ic_place = 0x7f0700e0;

        public static final int mapbox_info_bg_selector = 0x7f0700e1;

        public static final int mapbox_info_icon_default = 0x7f0700e2;

        public static final int mapbox_info_icon_selected = 0x7f0700e3;

        public static final int mapbox_list_line_divider = 0x7f0700e4;

        public static final int mapbox_logo_helmet = 0x7f0700e5;

        public static final int mapbox_logo_icon = 0x7f0700e6;

        public static final int mapbox_marker_icon_default = 0x7f0700e7;

        public static final int mapbox_markerview_icon_default = 0x7f0700e8;

        public static final int mapbox_mylocation_bg_shape = 0x7f0700e9;

        public static final int mapbox_mylocation_icon_bearing = 0x7f0700ea;

        public static final int mapbox_mylocation_icon_default = 0x7f0700eb;

        public static final int mapbox_popup_window_transparent = 0x7f0700ec;

        public static final int mapbox_rounded_corner = 0x7f0700ed;

        public static final int mapbox_scroll_shadow = 0x7f0700ee;

        public static final int mapbox_user_bearing_icon = 0x7f0700ef;

        public static final int mapbox_user_icon = 0x7f0700f0;

        public static final int mapbox_user_icon_shadow = 0x7f0700f1;

        public static final int mapbox_user_icon_stale = 0x7f0700f2;

        public static final int mapbox_user_puck_icon = 0x7f0700f3;

        public static final int mapbox_user_stroke_icon = 0x7f0700f4;

        /**
         * At 0x7f070100 the low part of the id passes 0xff, so ids in this class are not limited
         * to two hex digits after 0x7f07.
         */
        public static final int navigation_empty_icon = 0x7f070100;

        /**
         * The notification_ and notify_ entries span 0x7f070104 through 0x7f07010f, 12 ids for 12
         * names with no gap.
         */
        public static final int notification_action_background = 0x7f070104;

        public static final int notification_bg = 0x7f070105;

        public static final int notification_bg_low = 0x7f070106;

        public static final int notification_bg_low_normal = 0x7f070107;

        public static final int notification_bg_low_pressed = 0x7f070108;

        public static final int notification_bg_normal = 0x7f070109;

        public static final int notification_bg_normal_pressed = 0x7f07010a;

        public static final int notification_icon_background = 0x7f07010b;

        public static final int notification_template_icon_bg = 0x7f07010c;

        public static final int notification_template_icon_low_bg = 0x7f07010d;

        public static final int notification_tile_bg = 0x7f07010e;

        public static final int notify_panel_notification_icon_bg = 0x7f07010f;

        /**
         * The two tooltip_ entries come last by name and hold the highest ids in the class,
         * 0x7f070128 and 0x7f070129.
         */
        public static final int tooltip_frame_dark = 0x7f070128;

        public static final int tooltip_frame_light = 0x7f070129;

        static {
            // These assignments run when Drawables is first initialised. Reading a non-constant
            // field such as hospital triggers that initialisation, but reading a constant such as
            // abc_vector_test does not. Because these four are not constant expressions, they
            // cannot be switch case labels and are read at run time rather than copied into
            // callers; for example, hospital holds 0x7f0700b4, which is 2131165364.
            helper_direction = 0x7f0700b2;
            helper_icon = 0x7f0700b3;
            hospital = 0x7f0700b4;
            icons_siaga = 0x7f0700ca;
        }
    }
}
