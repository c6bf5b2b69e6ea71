/*
 * Holds a flat table of named int constants, one per string entry, and has no behaviour of its
 * own. Most fields are compile-time constants, so their values are copied into any class that
 * reads them when that class is compiled. The last three are blank finals set once in the static
 * block, so readers fetch them from this class at run time. The class cannot be instantiated or
 * subclassed, so its static fields are the only way to use it.
 */
package com.fenvorio.fraudsdk;

public final class R$string {
    /**
     * Each value from here through status_bar_notification_info_overflow is a constant expression,
     * so a compiled caller holds its own copy of the number. Changing a value in this class alone
     * does not update callers that were compiled against the old one, and reading these fields
     * does not trigger this class's initialization. The values rise in declaration order, for
     * example 2131689474 here and 2131689475 on the next line, with gaps such as 2131689501 and
     * 2131689503 that no field in this class uses.
     */
    public static final int abc_action_bar_home_description = 2131689474;
    public static final int abc_action_bar_up_description = 2131689475;
    public static final int abc_action_menu_overflow_description = 2131689476;
    public static final int abc_action_mode_done = 2131689477;
    public static final int abc_activity_chooser_view_see_all = 2131689478;
    public static final int abc_activitychooserview_choose_application = 2131689479;
    public static final int abc_capital_off = 2131689480;
    public static final int abc_capital_on = 2131689481;
    public static final int abc_menu_alt_shortcut_label = 2131689482;
    public static final int abc_menu_ctrl_shortcut_label = 2131689483;
    public static final int abc_menu_delete_shortcut_label = 2131689484;
    public static final int abc_menu_enter_shortcut_label = 2131689485;
    public static final int abc_menu_function_shortcut_label = 2131689486;
    public static final int abc_menu_meta_shortcut_label = 2131689487;
    public static final int abc_menu_shift_shortcut_label = 2131689488;
    public static final int abc_menu_space_shortcut_label = 2131689489;
    public static final int abc_menu_sym_shortcut_label = 2131689490;
    public static final int abc_prepend_shortcut_label = 2131689491;
    public static final int abc_search_hint = 2131689492;
    public static final int abc_searchview_description_clear = 2131689493;
    public static final int abc_searchview_description_query = 2131689494;
    public static final int abc_searchview_description_search = 2131689495;
    public static final int abc_searchview_description_submit = 2131689496;
    public static final int abc_searchview_description_voice = 2131689497;
    public static final int abc_shareactionprovider_share_with = 2131689498;
    public static final int abc_shareactionprovider_share_with_application = 2131689499;
    public static final int abc_toolbar_collapse_description = 2131689500;
    public static final int androidx_startup = 2131689502;
    public static final int appbar_scrolling_view_behavior = 2131689504;
    public static final int bottom_sheet_behavior = 2131689529;
    public static final int catalyst_perf_monitor = 2131689554;
    public static final int catalyst_settings = 2131689562;
    public static final int catalyst_settings_title = 2131689563;
    public static final int character_counter_content_description = 2131689564;
    public static final int character_counter_overflowed_content_description = 2131689565;
    public static final int character_counter_pattern = 2131689566;
    public static final int chip_text = 2131689568;
    public static final int clear_text_end_icon_content_description = 2131689569;
    public static final int error_icon_content_description = 2131689600;
    public static final int exposed_dropdown_menu_content_description = 2131689601;
    public static final int fab_transformation_scrim_behavior = 2131689602;
    public static final int fab_transformation_sheet_behavior = 2131689603;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689615;
    public static final int icon_content_description = 2131689621;
    public static final int mtrl_badge_numberless_content_description = 2131689636;
    public static final int mtrl_chip_close_icon_content_description = 2131689637;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131689638;
    public static final int mtrl_picker_a11y_next_month = 2131689639;
    public static final int mtrl_picker_a11y_prev_month = 2131689640;
    public static final int mtrl_picker_announce_current_selection = 2131689641;
    public static final int mtrl_picker_cancel = 2131689642;
    public static final int mtrl_picker_confirm = 2131689643;
    public static final int mtrl_picker_date_header_selected = 2131689644;
    public static final int mtrl_picker_date_header_title = 2131689645;
    public static final int mtrl_picker_date_header_unselected = 2131689646;
    public static final int mtrl_picker_day_of_week_column_header = 2131689647;
    public static final int mtrl_picker_invalid_format = 2131689648;
    public static final int mtrl_picker_invalid_format_example = 2131689649;
    public static final int mtrl_picker_invalid_format_use = 2131689650;
    public static final int mtrl_picker_invalid_range = 2131689651;
    public static final int mtrl_picker_navigate_to_year_description = 2131689652;
    public static final int mtrl_picker_out_of_range = 2131689653;
    public static final int mtrl_picker_range_header_only_end_selected = 2131689654;
    public static final int mtrl_picker_range_header_only_start_selected = 2131689655;
    public static final int mtrl_picker_range_header_selected = 2131689656;
    public static final int mtrl_picker_range_header_title = 2131689657;
    public static final int mtrl_picker_range_header_unselected = 2131689658;
    public static final int mtrl_picker_save = 2131689659;
    public static final int mtrl_picker_text_input_date_hint = 2131689660;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131689661;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131689662;
    public static final int mtrl_picker_text_input_day_abbr = 2131689663;
    public static final int mtrl_picker_text_input_month_abbr = 2131689664;
    public static final int mtrl_picker_text_input_year_abbr = 2131689665;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689666;
    public static final int mtrl_picker_toggle_to_day_selection = 2131689667;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131689668;
    public static final int mtrl_picker_toggle_to_year_selection = 2131689669;
    public static final int password_toggle_content_description = 2131689675;
    public static final int path_password_eye = 2131689677;
    public static final int path_password_eye_mask_strike_through = 2131689678;
    public static final int path_password_eye_mask_visible = 2131689679;
    public static final int path_password_strike_through = 2131689680;
    public static final int search_menu_title = 2131689698;
    public static final int status_bar_notification_info_overflow = 2131689707;
    /**
     * s1part2, s1part4 and s2part4 have no initializer, so they are blank finals that the static
     * block must assign exactly once. They are not constant variables, so they cannot serve as
     * case labels in a switch or as annotation element values. Their values, 2131689690 to
     * 2131689692, fall between path_password_strike_through at 2131689680 and search_menu_title at
     * 2131689698, so by value they sit inside the range of the fields above.
     */
    public static final int s1part2;
    public static final int s1part4;
    public static final int s2part4;

    // Assigned at class initialization, so these ids are not inlined as compile-time constants
    static {
        // The first read of s1part2, s1part4 or s2part4 from another class runs this block as part
        // of class initialization, and only after that do those fields hold their values. Each
        // blank final is assigned here exactly once, and dropping an assignment or adding a second
        // one is a compile error. The three values are consecutive: 2131689690, 2131689691 and
        // 2131689692.
        s1part2 = 2131689690;
        s1part4 = 2131689691;
        s2part4 = 2131689692;
    }

    /**
     * The constructor is private and empty, so no code outside this class can create an instance.
     * Because the class is also final, the constants are reached only as static fields, such as
     * R$string.abc_search_hint.
     */
    private R$string() {
    }
}
