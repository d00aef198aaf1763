/*
 * Holds the integer resource IDs that code such as NativeAdDialog passes to setContentView,
 * findViewById, getString, getColor, getInteger and setBackgroundResource, grouped by resource
 * kind. Every value is a fixed literal, so it has to agree with the IDs in the app's compiled
 * resources, and nothing here checks that. Styleable pairs int arrays with index constants that
 * name positions within them.
 */
package com.belribex.anycam;

public final class AppResources {
    /**
     * Each Prefix_name constant is an index into the array Prefix declared below it, so changing
     * an array's order or length without updating its indices shifts every attribute lookup onto
     * the wrong entry.
     */
    public static final class Styleable {
        /**
         * ProportionImageView has three entries, so its indices run 0 to 2: roundRadius is 0,
         * widthWeight is 1 and heightWeight is 2.
         */
        public static final int ProportionImageView_heightWeight = 2;
        public static final int ProportionImageView_widthWeight = 1;
        public static final int ProportionImageView_roundRadius = 0;
        /**
         * RFrameLayout indices run 0 to 6 over its seven entries; for example, paintColor = 6
         * selects the last one and roundAsCircle = 0 the first.
         */
        public static final int RFrameLayout_roundTopRight = 2;
        public static final int RFrameLayout_roundBottomRight = 4;
        public static final int RFrameLayout_roundTopLeft = 1;
        public static final int RFrameLayout_roundCornerRadius = 5;
        public static final int RFrameLayout_roundBottomLeft = 3;
        public static final int RFrameLayout_roundAsCircle = 0;
        public static final int RFrameLayout_paintColor = 6;
        
        /**
         * AdLayout indices 0 to 7 cover its eight entries; they are declared out of order, so go
         * by the values, not the order in the source.
         */
        public static final int AdLayout_imageSrc = 2;
        public static final int AdLayout_isWelcome = 0;
        public static final int AdLayout_btnTextColor = 6;
        public static final int AdLayout_imageHeightWeight = 4;
        public static final int AdLayout_isInside = 5;
        public static final int AdLayout_imageWidthWeight = 3;
        public static final int AdLayout_imageBackground = 1;
        public static final int AdLayout_insideBtnTextColor = 7;
        
        /**
         * AdsAttrs indices 0 to 2 cover its three entries in declared order.
         */
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * Entries rise in value, and position i holds the ID addressed by the index constant equal
         * to i.
         */
        public static final int[] ProportionImageView = {
            2130772304, 2130772305, 2130772306
        };
        public static final int[] RFrameLayout = {
            2130772307, 2130772308, 2130772309, 2130772310, 2130772311, 2130772312, 2130772313
        };
        
        public static final int[] AdsAttrs = {
            2130772053, 2130772054, 2130772055
        };
        
        public static final int[] AdLayout = {
            2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052
        };
    }

    /**
     * NativeAdDialog passes dialog_filter_discard_text to getColor for the discard button's
     * loading state in mode 3.
     */
    public static final class Color2 {
        public static final int dialog_bg = 2131492910;
        public static final int dialog_line = 2131492913;
        public static final int layout_ad_bg = 2131492935;
        public static final int welcome_dialog_bg = 2131492988;
        public static final int welcome_dialog_line = 2131492989;
        
        public static final int dialog_filter_discard_text = 2131492912;
        public static final int dialog_btn_text_color = 2131492911;
    }
    
    /**
     * NativeAdDialog reads dialog_image_radius with getInteger and hands the number to
     * setRoundRadius.
     */
    public static final class Dimen {
        public static final int google_play_services_version = 2131427345;
        public static final int dialog_image_radius = 2131427339;
        public static final int dialog_close_btn_stroke = 2131427338;
    }
    
    /**
     * NativeAdDialog sets dialog_ad_bg behind the ad image in modes 2 and 3, and dialog_btn_bg
     * behind the discard button in mode 3.
     */
    public static final class Drawable2 {
        public static final int dialog_back_icon = 2130837649;
        public static final int dialog_bg_bottom = 2130837650;
        public static final int dialog_btn_cancel_bg = 2130837654;
        public static final int dialog_btn_igv_bg = 2130837655;
        public static final int dialog_btn_bg_welcome = 2130837653;
        public static final int dialog_btn_bg_unenable = 2130837652;
        public static final int label_ad = 2130837685;
        
        public static final int dialog_ad_bg = 2130837648;
        public static final int dialog_btn_bg = 2130837651;

    }
    
    /**
     * Several of these are looked up in NativeAdDialog's layout; its onClick compares the tapped
     * view with btn_discard to choose between forwarding and dismissing.
     */
    public static final class Id {
        public static final int btn_discard = 2131558643;
        public static final int btn_install = 2131558644;
        public static final int txt_tit = 2131558634;
        public static final int igv_cancel = 2131558613;
        public static final int btn_install_inside = 2131558641;
        public static final int igv_logo = 2131558639;
        public static final int iv_ad = 2131558636;
        public static final int txt_introduce = 2131558640;
        public static final int iv_ad_label = 2131558637;
        public static final int ll_install = 2131558638;
        public static final int view_ad_place_holder = 2131558635;
        public static final int div_line = 2131558642;
        public static final int fl_ad = 2131558584;
        public static final int ll_ad = 2131558633;
        public static final int tv_desc = 2131558655;
    }

    /**
     * dialog_ad is the content view that NativeAdDialog sets in onCreate.
     */
    public static final class Layout {
        public static final int dialog_ad = 2130903094;
        public static final int layout_ad = 2130903121;
        public static final int layout_welcome_ad = 2130903122;
    }

    /**
     * btn_exit_tit and txt_loading replace the discard button's text in NativeAdDialog's modes 2
     * and 3 respectively.
     */
    public static final class Strings {
        public static final int common_google_play_services_unknown_issue = 2131165201;
        public static final int s1 = 2131165202;
        public static final int s2 = 2131165203;
        public static final int s3 = 2131165204;
        public static final int s4 = 2131165205;
        public static final int s5 = 2131165206;
        public static final int s6 = 2131165207;
        public static final int s7 = 2131165208;
        
        public static final int txt_cancel_tit = 2131165307;
        public static final int btn_apply_filter = 2131165228;
        public static final int btn_discard_tit = 2131165229;
        public static final int txt_loading = 2131165308;
        public static final int btn_exit_tit = 2131165230;
        public static final int btn_install_tit = 2131165231;
    }
    
    /**
     * DialogTheme is the theme NativeAdDialog passes to its Dialog superclass.
     */
    public static final class Style {
        public static final int Theme_IAPTheme = 2131296568;
        public static final int DialogTheme = 2131296299;
        public static final int dialogStyle = 2131296660;
    }
}
