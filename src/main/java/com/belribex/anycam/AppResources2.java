/*
 * Holds integer resource identifiers as static constants, grouped into nested classes for
 * animations and strings. Within each group the values mostly rise by one in declaration order,
 * with gaps where identifiers have no field here. A few fields are assigned in static initializers
 * instead of at their declaration, which changes how the compiler treats them.
 */
package com.belribex.anycam;

public final class AppResources2 {

    /**
     * Animation identifiers; the declared values run from 2130968576 to 2130968616.
     */
    public static final class AnimResources {
        public static final int abc_fade_in = 2130968576;
        public static final int abc_fade_out = 2130968577;
        public static final int abc_grow_fade_in_from_bottom = 2130968578;
        public static final int abc_popup_enter = 2130968579;
        public static final int abc_popup_exit = 2130968580;
        public static final int abc_shrink_fade_out_from_bottom = 2130968581;
        public static final int abc_slide_in_bottom = 2130968582;
        public static final int abc_slide_in_top = 2130968583;
        public static final int abc_slide_out_bottom = 2130968584;
        public static final int abc_slide_out_top = 2130968585;
        public static final int design_bottom_sheet_slide_in = 2130968586;
        public static final int design_bottom_sheet_slide_out = 2130968587;
        public static final int design_snackbar_in = 2130968588;
        public static final int design_snackbar_out = 2130968589;
        public static final int fade_in_alpha = 2130968590;
        public static final int fade_out_alpha = 2130968591;
        /**
         * These eight are blank finals filled in the static block below, so they are not
         * compile-time constants: callers read them at run time instead of inlining them, and they
         * cannot be used as switch case labels.
         */
        public static final int push_in_from_bottom;
        public static final int push_in_from_left;
        public static final int push_in_from_right;
        public static final int push_in_from_top;
        public static final int push_out_from_bottom;
        public static final int push_out_from_left;
        public static final int push_out_from_right;
        public static final int push_out_from_top;
        /**
         * The slide_* values resume at 2130968607, so 2130968605 and 2130968606 have no field in
         * this class, and neither do 2130968592 to 2130968595.
         */
        public static final int slide_in_bottom = 2130968607;
        public static final int slide_in_left = 2130968608;
        public static final int slide_in_right = 2130968609;
        public static final int slide_in_top = 2130968610;
        public static final int slide_out_bottom = 2130968611;
        public static final int slide_out_left = 2130968612;
        public static final int slide_out_right = 2130968613;
        public static final int slide_out_top = 2130968614;
        public static final int tooltip_enter = 2130968615;
        public static final int tooltip_exit = 2130968616;

        static {
            // The push_in values are 2130968596 to 2130968599 and the push_out values 2130968601
            // to 2130968604; 2130968600 is skipped between them.
            push_in_from_bottom = 2130968596;
            push_in_from_left = 2130968597;
            push_in_from_right = 2130968598;
            push_in_from_top = 2130968599;
            push_out_from_bottom = 2130968601;
            push_out_from_left = 2130968602;
            push_out_from_right = 2130968603;
            push_out_from_top = 2130968604;
        }
    }
    /**
     * String identifiers; unlike the animation group, source order does not always follow value
     * order.
     */
    public static final class StringResources {
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_up_description = 2131165185;
        public static final int abc_action_menu_overflow_description = 2131165186;
        public static final int abc_action_mode_done = 2131165187;
        public static final int abc_activity_chooser_view_see_all = 2131165188;
        public static final int abc_activitychooserview_choose_application = 2131165189;
        public static final int abc_capital_off = 2131165190;
        public static final int abc_capital_on = 2131165191;
        public static final int abc_search_hint = 2131165192;
        public static final int abc_searchview_description_clear = 2131165193;
        public static final int abc_searchview_description_query = 2131165194;
        public static final int abc_searchview_description_search = 2131165195;
        public static final int abc_searchview_description_submit = 2131165196;
        public static final int abc_searchview_description_voice = 2131165197;
        public static final int abc_shareactionprovider_share_with = 2131165198;
        public static final int abc_shareactionprovider_share_with_application = 2131165199;
        public static final int abc_toolbar_collapse_description = 2131165200;
        /**
         * Jumps from 2131165200 to 2131165209, leaving 2131165201 to 2131165208 without a field.
         */
        public static final int search_menu_title = 2131165209;
        public static final int status_bar_notification_info_overflow = 2131165210;
        /**
         * Declared among lower values but assigned 2131165272 to 2131165274 in the static block,
         * so like the push_* animation fields they are read at run time rather than inlined.
         */
        public final static int photoselect_invalid_file;
        public final static int photoselect_invalid_format;
        public final static int photoselect_invalid_size;

        /**
         * The font-family identifiers are consecutive from 2131165323 to 2131165334 across both
         * groups.
         */
        public static final int abc_font_family_body_1_material = 2131165323;
        public static final int abc_font_family_body_2_material = 2131165324;

        public static final int abc_font_family_button_material = 2131165325;
        public static final int abc_font_family_caption_material = 2131165326;
        public static final int abc_font_family_display_1_material = 2131165327;
        public static final int abc_font_family_display_2_material = 2131165328;
        public static final int abc_font_family_display_3_material = 2131165329;
        public static final int abc_font_family_display_4_material = 2131165330;
        public static final int abc_font_family_headline_material = 2131165331;
        public static final int abc_font_family_menu_material = 2131165332;
        public static final int abc_font_family_subhead_material = 2131165333;
        public static final int abc_font_family_title_material = 2131165334;

        /**
         * These three are spaced by three: 2131165340, 2131165343 and 2131165346.
         */
        public static final int appbar_scrolling_view_behavior = 2131165340;
        public static final int bottom_sheet_behavior = 2131165343;
        public static final int character_counter_pattern = 2131165346;

        /**
         * path_password_eye through path_password_strike_through hold the consecutive values
         * 2131165360 to 2131165363.
         */
        public static final int path_password_eye = 2131165360;

        public static final int path_password_eye_mask_strike_through = 2131165361;

        public static final int path_password_eye_mask_visible = 2131165362;
        public static final int path_password_strike_through = 2131165363;
        /**
         * Declared after the path_password_* fields but holds 2131165359, one below
         * path_password_eye, so it comes first in value order.
         */
        public static final int password_toggle_content_description = 2131165359;

        static {
            photoselect_invalid_file = 2131165272;
            photoselect_invalid_format = 2131165273;
            photoselect_invalid_size = 2131165274;
        }
    }

}
