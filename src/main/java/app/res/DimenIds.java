/*
 * Holds integer constants that map dimension names to fixed identifier values, with no methods and
 * no state beyond these fields. Other code reads a constant by name, for example
 * DimenIds.tooltip_margin, which yields 2131166232, and passes that number on wherever an
 * identifier is expected. Every field is static final and set from an int literal, so each is a
 * compile-time constant that the Java compiler copies into the classes that use it. A changed
 * value here therefore takes effect only after those classes are recompiled. The fields appear in
 * ascending value order, and no two share a value.
 */
package app.res;

/**
 * Dimension resource identifiers.
 */
public final class DimenIds
{
	/**
	 * The first run covers 78 consecutive values, 2131165844 through 2131165921, one per line down
	 * to abc_text_size_title_material_toolbar. A new constant inserted inside this run with a
	 * reused number would still compile, since Java does not reject two fields holding the same
	 * value and nothing in this class checks for clashes.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165844;
	public static final int abc_action_bar_content_inset_with_nav = 2131165845;
	public static final int abc_action_bar_default_height_material = 2131165846;
	public static final int abc_action_bar_default_padding_end_material = 2131165847;
	public static final int abc_action_bar_default_padding_start_material = 2131165848;
	public static final int abc_action_bar_elevation_material = 2131165849;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
	public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
	public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
	public static final int abc_action_bar_stacked_max_height = 2131165853;
	public static final int abc_action_bar_stacked_tab_max_width = 2131165854;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
	public static final int abc_action_button_min_height_material = 2131165857;
	public static final int abc_action_button_min_width_material = 2131165858;
	public static final int abc_action_button_min_width_overflow_material = 2131165859;
	public static final int abc_alert_dialog_button_bar_height = 2131165860;
	public static final int abc_alert_dialog_button_dimen = 2131165861;
	public static final int abc_button_inset_horizontal_material = 2131165862;
	public static final int abc_button_inset_vertical_material = 2131165863;
	public static final int abc_button_padding_horizontal_material = 2131165864;
	public static final int abc_button_padding_vertical_material = 2131165865;
	public static final int abc_cascading_menus_min_smallest_width = 2131165866;
	/**
	 * The mixed case in this name is kept as written; Java field names are case-sensitive, so
	 * every reference must match it exactly.
	 */
	public static final int abc_config_prefDialogWidth = 2131165867;
	public static final int abc_control_corner_material = 2131165868;
	public static final int abc_control_inset_material = 2131165869;
	public static final int abc_control_padding_material = 2131165870;
	public static final int abc_dialog_corner_radius_material = 2131165871;
	public static final int abc_dialog_fixed_height_major = 2131165872;
	public static final int abc_dialog_fixed_height_minor = 2131165873;
	public static final int abc_dialog_fixed_width_major = 2131165874;
	public static final int abc_dialog_fixed_width_minor = 2131165875;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
	public static final int abc_dialog_list_padding_top_no_title = 2131165877;
	public static final int abc_dialog_min_width_major = 2131165878;
	public static final int abc_dialog_min_width_minor = 2131165879;
	public static final int abc_dialog_padding_material = 2131165880;
	public static final int abc_dialog_padding_top_material = 2131165881;
	public static final int abc_dialog_title_divider_material = 2131165882;
	/**
	 * These two abc_ fields sit at 2131165883 and 2131165884. The unprefixed
	 * disabled_alpha_material_dark and disabled_alpha_material_light further down, at 2131165983
	 * and 2131165984, are separate fields with different values, so the abc_ prefix cannot be
	 * dropped when referring to either pair.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131165883;
	public static final int abc_disabled_alpha_material_light = 2131165884;
	public static final int abc_dropdownitem_icon_width = 2131165885;
	public static final int abc_dropdownitem_text_padding_left = 2131165886;
	public static final int abc_dropdownitem_text_padding_right = 2131165887;
	public static final int abc_edit_text_inset_bottom_material = 2131165888;
	public static final int abc_edit_text_inset_horizontal_material = 2131165889;
	public static final int abc_edit_text_inset_top_material = 2131165890;
	public static final int abc_floating_window_z = 2131165891;
	public static final int abc_list_item_height_large_material = 2131165892;
	public static final int abc_list_item_height_material = 2131165893;
	public static final int abc_list_item_height_small_material = 2131165894;
	public static final int abc_list_item_padding_horizontal_material = 2131165895;
	public static final int abc_panel_menu_list_width = 2131165896;
	public static final int abc_progress_bar_height_material = 2131165897;
	public static final int abc_search_view_preferred_height = 2131165898;
	public static final int abc_search_view_preferred_width = 2131165899;
	public static final int abc_seekbar_track_background_height_material = 2131165900;
	public static final int abc_seekbar_track_progress_height_material = 2131165901;
	public static final int abc_select_dialog_padding_start_material = 2131165902;
	public static final int abc_switch_padding = 2131165903;
	public static final int abc_text_size_body_1_material = 2131165904;
	public static final int abc_text_size_body_2_material = 2131165905;
	public static final int abc_text_size_button_material = 2131165906;
	public static final int abc_text_size_caption_material = 2131165907;
	public static final int abc_text_size_display_1_material = 2131165908;
	public static final int abc_text_size_display_2_material = 2131165909;
	public static final int abc_text_size_display_3_material = 2131165910;
	public static final int abc_text_size_display_4_material = 2131165911;
	public static final int abc_text_size_headline_material = 2131165912;
	public static final int abc_text_size_large_material = 2131165913;
	public static final int abc_text_size_medium_material = 2131165914;
	public static final int abc_text_size_menu_header_material = 2131165915;
	public static final int abc_text_size_menu_material = 2131165916;
	public static final int abc_text_size_small_material = 2131165917;
	public static final int abc_text_size_subhead_material = 2131165918;
	public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
	public static final int abc_text_size_title_material = 2131165920;
	/**
	 * Last of the first run: the next constant jumps from 2131165921 to 2131165928, so 2131165922
	 * through 2131165927 are not assigned in this class.
	 */
	public static final int abc_text_size_title_material_toolbar = 2131165921;
	/**
	 * Seven compat_ constants take 2131165928 through 2131165934, each one more than the last.
	 */
	public static final int compat_button_inset_horizontal_material = 2131165928;
	public static final int compat_button_inset_vertical_material = 2131165929;
	public static final int compat_button_padding_horizontal_material = 2131165930;
	public static final int compat_button_padding_vertical_material = 2131165931;
	public static final int compat_control_corner_material = 2131165932;
	public static final int compat_notification_large_icon_max_height = 2131165933;
	public static final int compat_notification_large_icon_max_width = 2131165934;
	/**
	 * After compat_notification_large_icon_max_width at 2131165934 the values resume here at
	 * 2131165983, skipping the 48 numbers 2131165935 through 2131165982.
	 */
	public static final int disabled_alpha_material_dark = 2131165983;
	public static final int disabled_alpha_material_light = 2131165984;
	/**
	 * A gap of three, 2131165985 to 2131165987, separates the disabled pair from this run of
	 * seven, 2131165988 through 2131165994. The highlight, hint and hint_pressed names step by one
	 * within it.
	 */
	public static final int highlight_alpha_material_colored = 2131165988;
	public static final int highlight_alpha_material_dark = 2131165989;
	public static final int highlight_alpha_material_light = 2131165990;
	public static final int hint_alpha_material_dark = 2131165991;
	public static final int hint_alpha_material_light = 2131165992;
	public static final int hint_pressed_alpha_material_dark = 2131165993;
	public static final int hint_pressed_alpha_material_light = 2131165994;
	/**
	 * This is the largest jump in the class: from 2131165994 to 2131166210, a difference of 216.
	 * It starts the fifteen notification_ constants that run without gaps up to 2131166224.
	 */
	public static final int notification_action_icon_size = 2131166210;
	public static final int notification_action_text_size = 2131166211;
	public static final int notification_big_circle_margin = 2131166212;
	public static final int notification_content_margin_start = 2131166213;
	public static final int notification_large_icon_height = 2131166214;
	public static final int notification_large_icon_width = 2131166215;
	public static final int notification_main_column_padding_top = 2131166216;
	public static final int notification_media_narrow_margin = 2131166217;
	public static final int notification_right_icon_size = 2131166218;
	public static final int notification_right_side_padding_top = 2131166219;
	public static final int notification_small_icon_background_padding = 2131166220;
	public static final int notification_small_icon_size_as_large = 2131166221;
	public static final int notification_subtext_size = 2131166222;
	public static final int notification_top_pad = 2131166223;
	public static final int notification_top_pad_large_text = 2131166224;
	/**
	 * Eight tooltip_ constants close the class at 2131166230 through 2131166237, after five
	 * unassigned values from 2131166225 to 2131166229. Across the whole class the lowest value is
	 * 2131165844 and the highest 2131166237. All of them lie well below Integer.MAX_VALUE,
	 * 2147483647, so each fits a plain int literal.
	 */
	public static final int tooltip_corner_radius = 2131166230;
	public static final int tooltip_horizontal_padding = 2131166231;
	public static final int tooltip_margin = 2131166232;
	public static final int tooltip_precise_anchor_extra_offset = 2131166233;
	public static final int tooltip_precise_anchor_threshold = 2131166234;
	public static final int tooltip_vertical_padding = 2131166235;
	public static final int tooltip_y_offset_non_touch = 2131166236;
	/**
	 * As the last and largest field, this is the point where a constant with a greater value can
	 * be appended while keeping the ascending order.
	 */
	public static final int tooltip_y_offset_touch = 2131166237;
}
