package com.elrorel.widget;

public final class R {

    private R() {}

    public static final class anim {
        /**
         * 底部弹出dialog动画
         */
        public static int bottom_dialog_enter = 2130968589;
        public static int bottom_dialog_exit = 2130968590;

        public static int sheet_hide = 2130968653;
        public static int sheet_show = 2130968654;
        public static int slide_in_left = 2130968655;
        public static int slide_in_right = 2130968656;
        public static int slide_out_left = 2130968657;
        public static int slide_out_right = 2130968658;

        public static int trm_popup_enter = 2130968659;
        public static int trm_popup_exit = 2130968660;

        private anim() {}
    }

    public static final class array {
        public static int WheelArrayDefault = 2130903040;

        private array() {}
    }

    public static final class attr {

        public static int QMUIButtonStyle = 2130771969;
        public static int QMUICommonListItemViewStyle = 2130771970;
        public static int QMUIGroupListSectionViewStyle = 2130771971;
        public static int QMUIGroupListViewStyle = 2130771972;
        public static int QMUILoadingStyle = 2130771973;
        public static int QMUIPullRefreshLayoutStyle = 2130771974;
        public static int QMUIQQFaceStyle = 2130771975;
        public static int QMUIRadiusImageViewStyle = 2130771976;
        public static int QMUITabSegmentStyle = 2130771977;
        public static int QMUITipNewStyle = 2130771978;
        public static int QMUITipPointStyle = 2130771979;
        public static int QMUITopBarStyle = 2130771980;

        /**
         * 轮播图的一些属性
         */
        public static int banner_auto_loop = 2130772080;
        public static int banner_indicator_gravity = 2130772081;
        public static int banner_indicator_height = 2130772082;
        public static int banner_indicator_margin = 2130772083;
        public static int banner_indicator_marginBottom = 2130772084;
        public static int banner_indicator_marginLeft = 2130772085;
        public static int banner_indicator_marginRight = 2130772086;
        public static int banner_indicator_marginTop = 2130772087;
        public static int banner_indicator_normal_color = 2130772088;
        public static int banner_indicator_normal_width = 2130772089;
        public static int banner_indicator_radius = 2130772090;
        public static int banner_indicator_selected_color = 2130772091;
        public static int banner_indicator_selected_width = 2130772092;
        public static int banner_indicator_space = 2130772093;
        public static int banner_infinite_loop = 2130772094;
        public static int banner_loop_time = 2130772095;
        public static int banner_orientation = 2130772096;
        public static int banner_radius = 2130772097;
        public static int banner_round_bottom_left = 2130772098;
        public static int banner_round_bottom_right = 2130772099;
        public static int banner_round_top_left = 2130772100;
        public static int banner_round_top_right = 2130772101;

        public static int canLoop = 2130772178;
        public static int centerTextColor = 2130772200;

        public static int drawItemCount = 2130772371;

        public static int enable_thumb = 2130772396;
        public static int end_color = 2130772403;
        public static int filter = 2130772444;

        public static int grp_endColor = 2130772505;
        public static int grp_max = 2130772506;
        public static int grp_midColor = 2130772507;
        public static int grp_numSize = 2130772508;
        public static int grp_progressColor = 2130772509;
        public static int grp_progressWidth = 2130772510;
        public static int grp_roundColor = 2130772511;
        public static int grp_roundWidth = 2130772512;
        public static int grp_startAngle = 2130772513;
        public static int grp_startColor = 2130772514;
        public static int grp_text = 2130772515;
        public static int grp_textColor = 2130772516;
        public static int grp_textShow = 2130772517;
        public static int grp_textSize = 2130772518;
        public static int grp_userCustomFont = 2130772519;

        public static int helpinfo = 2130772529;

        public static int imeAction = 2130772565;
        public static int initPosition = 2130772574;

        public static int isCheck = 2130772578;
        public static int isClickMenuAndClose = 2130772579;
        public static int isEnableLeftMenu = 2130772580;
        public static int isEnableSwipe = 2130772581;
        public static int isMark = 2130772583;
        public static int isOpenChoke = 2130772586;

        public static int label = 2130772615;
        public static int labelColor = 2130772617;
        public static int labelGravity = 2130772618;

        public static int lineColor = 2130772710;
        public static int lineSpacingMultiplier = 2130772713;

        public static int loopTextSize = 2130772734;
        public static int max = 2130772786;
        public static int maxLength = 2130772793;

        /**
         * 保持ScrollView 最大高度
         */
        public static int max_height = 2130772798;

        public static int mine_big_icon_image = 2130772813;
        public static int mine_big_icon_text = 2130772814;
        public static int mine_big_icon_text_size = 2130772815;

        public static int mine_big_item_image = 2130772816;
        public static int mine_big_item_image2 = 2130772817;
        public static int mine_big_item_image2_height = 2130772818;
        public static int mine_big_item_image2_width = 2130772819;
        public static int mine_big_item_image_height = 2130772820;
        public static int mine_big_item_image_width = 2130772821;
        public static int mine_big_item_line = 2130772822;
        public static int mine_big_item_text = 2130772823;
        public static int mine_big_item_text2 = 2130772824;
        public static int mine_big_item_text2_size = 2130772825;
        public static int mine_big_item_text_size = 2130772826;

        /**
         * mine text switch
         */
        public static int mine_switch_on = 2130772827;
        public static int mine_switch_show_diviter = 2130772828;
        public static int mine_switch_text = 2130772829;

        public static int normal_drawable = 2130772882;

        /**
         * NumberPickerView
         */
        public static int npv_AlternativeHint = 2130772883;
        public static int npv_AlternativeTextArrayWithMeasureHint = 2130772884;
        public static int npv_AlternativeTextArrayWithoutMeasureHint = 2130772885;
        public static int npv_DividerColor = 2130772886;
        public static int npv_DividerHeight = 2130772887;
        public static int npv_DividerMarginLeft = 2130772888;
        public static int npv_DividerMarginRight = 2130772889;
        public static int npv_EmptyItemHint = 2130772890;
        public static int npv_HintText = 2130772891;
        public static int npv_ItemPaddingHorizontal = 2130772892;
        public static int npv_ItemPaddingVertical = 2130772893;
        public static int npv_MarginEndOfHint = 2130772894;
        public static int npv_MarginStartOfHint = 2130772895;
        public static int npv_MaxValue = 2130772896;
        public static int npv_MinValue = 2130772897;
        public static int npv_RespondChangeInMainThread = 2130772898;
        public static int npv_RespondChangeOnDetached = 2130772899;
        public static int npv_ShowCount = 2130772900;
        public static int npv_ShowDivider = 2130772901;
        public static int npv_TextArray = 2130772902;
        public static int npv_TextColorHint = 2130772903;
        public static int npv_TextColorNormal = 2130772904;
        public static int npv_TextColorSelected = 2130772905;
        public static int npv_TextEllipsize = 2130772906;
        public static int npv_TextSizeHint = 2130772907;
        public static int npv_TextSizeNormal = 2130772908;
        public static int npv_TextSizeSelected = 2130772909;
        public static int npv_WrapSelectorWheel = 2130772910;

        public static int padding_bottom = 2130772941;
        public static int padding_end = 2130772942;
        public static int padding_start = 2130772943;
        public static int padding_top = 2130772944;
        public static int placeholder = 2130772961;
        public static int progress = 2130772988;
        public static int qmui_accessory_type = 2130772994;
        public static int qmui_auto_calculate_refresh_end_offset = 2130772995;
        public static int qmui_auto_calculate_refresh_init_offset = 2130772996;
        public static int qmui_backgroundColor = 2130772997;
        public static int qmui_background_color = 2130772998;
        public static int qmui_borderColor = 2130772999;
        public static int qmui_borderWidth = 2130773000;
        public static int qmui_border_color = 2130773001;
        public static int qmui_border_width = 2130773002;
        public static int qmui_bottomDividerColor = 2130773003;
        public static int qmui_bottomDividerHeight = 2130773004;
        public static int qmui_bottomDividerInsetLeft = 2130773005;
        public static int qmui_bottomDividerInsetRight = 2130773006;
        public static int qmui_btn_text = 2130773007;
        public static int qmui_childHorizontalSpacing = 2130773008;
        public static int qmui_childVerticalSpacing = 2130773009;
        public static int qmui_collapsedTitleGravity = 2130773010;
        public static int qmui_collapsedTitleTextAppearance = 2130773011;
        public static int qmui_commonList_detailColor = 2130773012;
        public static int qmui_commonList_titleColor = 2130773013;
        public static int qmui_common_list_item_chevron = 2130773014;
        public static int qmui_common_list_item_switch = 2130773015;
        public static int qmui_contentScrim = 2130773016;
        public static int qmui_corner_radius = 2130773017;
        public static int qmui_detail_text = 2130773018;
        public static int qmui_equal_target_refresh_offset_to_refresh_view_height = 2130773019;
        public static int qmui_expandedTitleGravity = 2130773020;
        public static int qmui_expandedTitleMargin = 2130773021;
        public static int qmui_expandedTitleMarginBottom = 2130773022;
        public static int qmui_expandedTitleMarginEnd = 2130773023;
        public static int qmui_expandedTitleMarginStart = 2130773024;
        public static int qmui_expandedTitleMarginTop = 2130773025;
        public static int qmui_expandedTitleTextAppearance = 2130773026;
        public static int qmui_hideRadiusSide = 2130773027;
        public static int qmui_isRadiusAdjustBounds = 2130773028;
        public static int qmui_is_circle = 2130773029;
        public static int qmui_is_oval = 2130773030;
        public static int qmui_is_touch_select_mode_enabled = 2130773031;
        public static int qmui_layout_collapseMode = 2130773032;
        public static int qmui_layout_collapseParallaxMultiplier = 2130773033;
        public static int qmui_layout_miniContentProtectionSize = 2130773034;
        public static int qmui_layout_priority = 2130773035;
        public static int qmui_leftDividerColor = 2130773036;
        public static int qmui_leftDividerInsetBottom = 2130773037;
        public static int qmui_leftDividerInsetTop = 2130773038;
        public static int qmui_leftDividerWidth = 2130773039;
        public static int qmui_linkBackgroundColor = 2130773040;
        public static int qmui_linkColor = 2130773041;
        public static int qmui_linkTextColor = 2130773042;
        public static int qmui_loading_view_size = 2130773043;
        public static int qmui_maxNumber = 2130773044;
        public static int qmui_maxTextSize = 2130773045;
        public static int qmui_max_value = 2130773046;
        public static int qmui_minTextSize = 2130773047;
        public static int qmui_more_action_color = 2130773048;
        public static int qmui_more_action_text = 2130773049;
        public static int qmui_orientation = 2130773050;
        public static int qmui_outerNormalColor = 2130773051;
        public static int qmui_outlineExcludePadding = 2130773052;
        public static int qmui_outlineInsetBottom = 2130773053;
        public static int qmui_outlineInsetLeft = 2130773054;
        public static int qmui_outlineInsetRight = 2130773055;
        public static int qmui_outlineInsetTop = 2130773056;
        public static int qmui_progress_color = 2130773057;
        public static int qmui_radius = 2130773058;
        public static int qmui_radiusBottomLeft = 2130773059;
        public static int qmui_radiusBottomRight = 2130773060;
        public static int qmui_radiusTopLeft = 2130773061;
        public static int qmui_radiusTopRight = 2130773062;
        public static int qmui_refresh_end_offset = 2130773063;
        public static int qmui_refresh_init_offset = 2130773064;
        public static int qmui_rightDividerColor = 2130773065;
        public static int qmui_rightDividerInsetBottom = 2130773066;
        public static int qmui_rightDividerInsetTop = 2130773067;
        public static int qmui_rightDividerWidth = 2130773068;
        public static int qmui_scrimAnimationDuration = 2130773069;
        public static int qmui_scrimVisibleHeightTrigger = 2130773070;
        public static int qmui_selected_border_color = 2130773071;
        public static int qmui_selected_border_width = 2130773072;
        public static int qmui_selected_mask_color = 2130773073;
        public static int qmui_shadowAlpha = 2130773074;
        public static int qmui_shadowElevation = 2130773075;
        public static int qmui_showBorderOnlyBeforeL = 2130773076;
        public static int qmui_show_loading = 2130773077;
        public static int qmui_special_drawable_padding = 2130773078;
        public static int qmui_statusBarScrim = 2130773079;
        public static int qmui_stroke_round_cap = 2130773080;
        public static int qmui_stroke_width = 2130773081;
        public static int qmui_tab_has_indicator = 2130773082;
        public static int qmui_tab_icon_position = 2130773083;
        public static int qmui_tab_indicator_height = 2130773084;
        public static int qmui_tab_indicator_top = 2130773085;
        public static int qmui_tab_mode = 2130773086;
        public static int qmui_tab_space = 2130773087;
        public static int qmui_tab_typeface_provider = 2130773088;
        public static int qmui_target_init_offset = 2130773089;
        public static int qmui_target_refresh_offset = 2130773090;
        public static int qmui_title = 2130773091;
        public static int qmui_titleEnabled = 2130773092;
        public static int qmui_title_text = 2130773093;
        public static int qmui_topBarId = 2130773094;
        public static int qmui_topDividerColor = 2130773095;
        public static int qmui_topDividerHeight = 2130773096;
        public static int qmui_topDividerInsetLeft = 2130773097;
        public static int qmui_topDividerInsetRight = 2130773098;
        public static int qmui_topbar_bg_color = 2130773099;
        public static int qmui_topbar_image_btn_height = 2130773100;
        public static int qmui_topbar_image_btn_width = 2130773101;
        public static int qmui_topbar_left_back_drawable_id = 2130773102;
        public static int qmui_topbar_need_separator = 2130773103;
        public static int qmui_topbar_separator_color = 2130773104;
        public static int qmui_topbar_separator_height = 2130773105;
        public static int qmui_topbar_subtitle_color = 2130773106;
        public static int qmui_topbar_subtitle_text_size = 2130773107;
        public static int qmui_topbar_text_btn_color_state_list = 2130773108;
        public static int qmui_topbar_text_btn_padding_horizontal = 2130773109;
        public static int qmui_topbar_text_btn_text_size = 2130773110;
        public static int qmui_topbar_title_color = 2130773111;
        public static int qmui_topbar_title_container_padding_horizontal = 2130773112;
        public static int qmui_topbar_title_gravity = 2130773113;
        public static int qmui_topbar_title_margin_horizontal_when_no_btn_aside = 2130773114;
        public static int qmui_topbar_title_text_size = 2130773115;
        public static int qmui_topbar_title_text_size_with_subtitle = 2130773116;
        public static int qmui_type = 2130773117;
        public static int qmui_useThemeGeneralShadowElevation = 2130773118;
        public static int qmui_value = 2130773119;
        public static int sCenterTextColor = 2130773188;
        public static int sCenterTextSize = 2130773189;
        public static int sCenterTextString = 2130773190;
        public static int sDividerLineColor = 2130773191;    // 分割线的颜色
        public static int sDividerLineHeight = 2130773192;    // 分割线的高度
        public static int sDividerLineMargin = 2130773193;    // 分割线的margin
        public static int sDividerLineType = 2130773194;    // 分割线的布局，none,left,right,all
        public static int sLeftBottomTextColor = 2130773195;    // 左下文字的颜色
        public static int sLeftBottomTextMarginLeft = 2130773196;    // 左下边栏标题距离左边的距离
        public static int sLeftBottomTextMarginTop = 2130773197;    // 底部文字布局距离leftView的距离
        public static int sLeftBottomTextSize = 2130773198;    // 左下文字的大小
        public static int sLeftBottomTextString = 2130773199;    // 左下文字的内容
        public static int sLeftDivideHeight = 2130773200;    // 左边的分割线的高度
        public static int sLeftIconMarginLeft = 2130773201;    // 左边图片距离左边的距离
        public static int sLeftIconRes = 2130773202;    // 左边图片的资源
        public static int sLeftIconSize = 2130773203;    // 左边图片的大小
        public static int sLeftTextColor = 2130773204;    // 左边文字的颜色
        public static int sLeftTextMarginLeft = 2130773205;    // 左边文字距离左边的距离
        public static int sLeftTextSize = 2130773206;    // 左边文字的大小
        public static int sLeftTextString = 2130773207;    // 左边文字的内容
        public static int sLeftTopTextColor = 2130773208;    // 左上文字的颜色
        public static int sLeftTopTextMarginLeft = 2130773209;    // 左上边栏标题距离左边的距离
        public static int sLeftTopTextSize = 2130773210;    // 左上文字的大小
        public static int sLeftTopTextString = 2130773211;    // 左上文字的内容
        public static int sRightCheckBoxMarginRight = 2130773212;    // 右边Checkbox距离后面的距离
        public static int sRightIconMarginRight = 2130773213; // 右边图片距离后面的距离
        public static int sRightIconRes = 2130773214;    // 右边图片的资源
        public static int sRightIconSize = 2130773215;    // 右边图片的大小
        public static int sRightTextColor = 2130773216;    // 右边文字的颜色
        public static int sRightTextEllipse = 2130773217;
        public static int sRightTextMarginRight = 2130773218;    // 右边文字距离后面右边的距离
        public static int sRightTextMaxEms = 2130773219;    // 右边文字的最大宽度
        public static int sRightTextSize = 2130773220;    // 右边文字的大小
        public static int sRightTextString = 2130773221;    // 右边文字的内容
        public static int sSecondRightIconMarginLeft = 2130773222;    // 第二个右边图片距离最后一个图片的距离
        public static int sSecondRightIconMarginRight = 2130773223;    // 第二个右边图片距离后面右边的距离
        public static int sSecondRightIconRes = 2130773224;    // 第二个右边图片的资源
        public static int sSecondRightIconSize = 2130773225;    // 第二个右边图片的大小
        public static int sSecondRightTVMarginRight = 2130773226;    // 第二个右边文字距离后面最后一个控件的距离
        public static int sSecondRightTextColor = 2130773227;    // 第二个右边文字的颜色
        public static int sSecondRightTextSize = 2130773228;    // 第二个右边文字的大小
        public static int sSecondRightTextString = 2130773229;    // 第二个右边文字的内容
        public static int sThirdRightIconMarginRight = 2130773230;    // 第三个右边图片距离后面右边的距离
        public static int sThirdRightIconRes = 2130773231;    // 第三个右边图片的资源
        public static int sThirdRightIconSize = 2130773232;    // 第三个右边图片的大小
        public static int sUseRipple = 2130773233; //是否需要波纹效果
        public static int selected_drawable = 2130773265;
        public static int separatorStyle = 2130773268;
        public static int sleftIconWidth = 2130773290;
        public static int sleftTextMaxWidth = 2130773291;
        public static int slideAnimationTime = 2130773292;
        public static int slideLeftAction = 2130773293;
        public static int slideMode = 2130773294;
        public static int slideRightAction = 2130773295;
        public static int srightTextMaxWidth = 2130773311;
        public static int stCenterTVMaxWidth = 2130773370;
        public static int stCenterTextColor = 2130773371;    // 中间文字的颜色
        public static int stCenterTextSize = 2130773372;    // 中间文字的大小
        public static int stCenterTextStoke = 2130773373;    // 中间文字是否颜色加粗或实心
        public static int stCenterTextString = 2130773374;    // 中间文字的内容
        public static int stLeftIconMarginLeft = 2130773375;    // 左边图片的距离
        public static int stLeftIconRes = 2130773376;    // 左边图片的资源
        public static int stLeftIconSize = 2130773377;    // 左边图片的大小
        public static int stLeftPaneWidth = 2130773378;    // 左边布局的宽度
        public static int stLeftTextColor = 2130773379;    // 左边文字的颜色
        public static int stLeftTextMarginLeft = 2130773380;    // 左边文字的距离
        public static int stLeftTextSize = 2130773381;    // 左边文字的大小
        public static int stLeftTextString = 2130773382;    // 左边文字的内容
        public static int stLineShow = 2130773383;
        public static int stRightIconMarginRight = 2130773384;    // 右边图片的距离
        public static int stRightIconPadding = 2130773385;
        public static int stRightIconRes = 2130773386;    // 右边图片的资源
        public static int stRightIconSize = 2130773387;    // 右边图片的大小
        public static int stRightTextColor = 2130773388;    // 右边文字的颜色
        public static int stRightTextMarginRight = 2130773389;    // 右边文字的距离
        public static int stRightTextSize = 2130773390;    // 右边文字的大小
        public static int stRightTextString = 2130773391;    // 右边文字的内容

        public static int start_color = 2130773400;
        public static int textAllCaps = 2130773461;
        public static int textSize = 2130773500;

        public static int thumb_padding = 2130773517;
        public static int thumb_radius = 2130773518;
        public static int title = 2130773528;

        public static int topBottomTextColor = 2130773585;
        public static int type = 2130773612;
        public static int view_gravity = 2130773626;

        /**
         * WheelPicker
         */
        public static int wheel_atmospheric = 2130773636;
        public static int wheel_curtain = 2130773637;
        public static int wheel_curtain_color = 2130773638;
        public static int wheel_curved = 2130773639;
        public static int wheel_cyclic = 2130773640;
        public static int wheel_data = 2130773641;
        public static int wheel_font_path = 2130773642;
        public static int wheel_indicator = 2130773643;
        public static int wheel_indicator_color = 2130773644;
        public static int wheel_indicator_size = 2130773645;
        public static int wheel_item_align = 2130773646;
        public static int wheel_item_space = 2130773647;
        public static int wheel_item_text_color = 2130773648;
        public static int wheel_item_text_size = 2130773649;
        public static int wheel_maximum_width_text = 2130773650;
        public static int wheel_maximum_width_text_position = 2130773651;
        public static int wheel_orientation = 2130773652;
        public static int wheel_same_width = 2130773653;
        public static int wheel_selected_item_position = 2130773654;
        public static int wheel_selected_item_text_color = 2130773655;
        public static int wheel_selected_item_text_width = 2130773656;
        public static int wheel_visible_item_count = 2130773657;

        /**
         * ITextView
         */
        public static int yi_corners = 2130773678;
        public static int yi_img_normal = 2130773679;
        public static int yi_img_pressed = 2130773680;
        public static int yi_img_selected = 2130773681;
        public static int yi_img_unable = 2130773682;
        public static int yi_press_enable = 2130773683;
        public static int yi_solid_color = 2130773684;
        public static int yi_solid_color_pressed = 2130773685;
        public static int yi_solid_color_selected = 2130773686;
        public static int yi_solid_color_unable = 2130773687;
        public static int yi_state_selected = 2130773688;
        public static int yi_stroke_color = 2130773689;
        public static int yi_stroke_color_pressed = 2130773690;
        public static int yi_stroke_color_selected = 2130773691;
        public static int yi_stroke_color_unable = 2130773692;
        public static int yi_stroke_width = 2130773693;
        public static int yi_text_color_normal = 2130773694;
        public static int yi_text_color_pressed = 2130773695;
        public static int yi_text_color_selected = 2130773696;

        private attr() {}
    }

    public static final class color {
        public static int app_blue_color = 2131099677;
        public static int app_color_0c = 2131099679;
        public static int app_new_color = 2131099682;
        public static int background_green = 2131099685;
        public static int bg_gray_66 = 2131099694;
        public static int bg_gray_f6 = 2131099696;
        public static int bg_rv = 2131099697;
        public static int bg_view = 2131099699;
        public static int btn_blue = 2131099711;

        public static int clean_color1 = 2131099723;
        public static int clean_color2 = 2131099724;
        public static int color_bg_white_trans_v2 = 2131099729;
        public static int color_bg_white_v2 = 2131099730;
        public static int color_blue_trans_v2 = 2131099731;
        public static int color_blue_v2 = 2131099732;
        public static int color_earth_v2 = 2131099733;
        public static int color_heat_v2 = 2131099734;
        public static int color_mode_auto = 2131099735;
        public static int color_mode_cold = 2131099736;
        public static int color_mode_default = 2131099737;
        public static int color_mode_fan = 2131099738;
        public static int color_mode_heat = 2131099739;
        public static int color_mode_wet = 2131099740;
        public static int color_pink_trans_v2 = 2131099741;

        public static int color_primary_black = 2131099742;
        public static int color_primary_black_background = 2131099743;
        public static int color_primary_black_border = 2131099744;
        public static int color_primary_black_permission = 2131099745;
        public static int color_primary_black_text = 2131099746;
        public static int color_primary_black_text_hint = 2131099747;
        public static int color_primary_black_text_shallow = 2131099748;
        public static int color_primary_blue = 2131099749;
        public static int color_primary_blue_background = 2131099750;
        public static int color_primary_blue_pressed = 2131099751;
        public static int color_primary_blue_progressbar_light = 2131099752;
        public static int color_primary_blue_unable = 2131099753;
        public static int color_primary_cyan = 2131099754;
        public static int color_primary_divider = 2131099755;
        public static int color_primary_green = 2131099756;
        public static int color_primary_grey = 2131099757;
        public static int color_primary_grey_background = 2131099758;
        public static int color_primary_grey_border = 2131099759;
        public static int color_primary_grey_progress = 2131099760;
        public static int color_primary_heat = 2131099761;
        public static int color_primary_incarnadine = 2131099762;
        public static int color_primary_orange = 2131099763;
        public static int color_primary_progress_bar = 2131099764;
        public static int color_primary_red = 2131099765;
        public static int color_primary_red_trans = 2131099766;
        public static int color_primary_scene_blue = 2131099767;
        public static int color_primary_scene_cyan = 2131099768;
        public static int color_primary_scene_khaki = 2131099769;
        public static int color_primary_scene_purple = 2131099770;
        public static int color_primary_wheat = 2131099771;
        public static int color_primary_white = 2131099772;
        public static int color_primary_white_60 = 2131099773;
        public static int color_primary_white_pressed = 2131099774;
        public static int color_primary_yellow = 2131099775;
        public static int color_primary_yellow_light = 2131099776;

        /**
         * 场景日志记录
         */
        public static int color_scene_log_green_v2 = 2131099777;
        public static int color_scene_log_red_v2 = 2131099778;
        public static int color_text_black_v2 = 2131099779;
        public static int color_text_green_v2 = 2131099780;
        public static int color_text_grey_background_v2 = 2131099781;
        public static int color_text_grey_blue_v2 = 2131099782;
        public static int color_text_grey_mode_v2 = 2131099783;
        public static int color_text_grey_v2 = 2131099784;
        public static int color_text_light_v2 = 2131099785;
        public static int color_text_red_v2 = 2131099786;
        public static int color_text_unselected_v2 = 2131099787;
        public static int color_text_yellow_ai_good_air = 2131099788;
        public static int color_text_yellow_v2 = 2131099789;
        public static int color_yellow_trans_v2 = 2131099790;

        public static int common_pressed = 2131099792;
        public static int control_blue = 2131099794;
        public static int device_grid_text = 2131099836;
        public static int graph_bar_blue = 2131099853;
        public static int graph_bar_green = 2131099854;
        public static int hint_text_color = 2131099862;
        /**
         * 新的蓝颜色
         */
        public static int newblue_0c = 2131099968;
        public static int newblue_press = 2131099969;
        public static int newblue_unable = 2131099970;
        public static int selector_text_color_tab = 2131100018;
        public static int stroke_color = 2131100019;
        public static int text_black = 2131100028;
        public static int text_blue = 2131100029;
        public static int text_blue_2 = 2131100030;
        public static int text_gray = 2131100031;
        public static int text_gray_66 = 2131100032;
        public static int text_gray_9f = 2131100033;
        public static int text_green = 2131100034;
        public static int text_grey = 2131100035;
        public static int text_light_gray = 2131100036;
        public static int text_light_white = 2131100038;
        public static int trans = 2131100046;
        public static int unnable_newblue = 2131100050;
        public static int white = 2131100060;
        public static int white_trans20 = 2131100061;

        private color() {}
    }

    public static final class dimen {

        /**
         * 滚轮相关
         */
        public static int WheelIndicatorSize = 2131165184;
        public static int WheelItemSpace = 2131165185;
        public static int WheelItemTextSize = 2131165186;
        public static int WheelMargins = 2131165187;

        public static int view_text_size = 2131165641;

        private dimen() {}

    }

    public static final class drawable {
        public static int refresh_animation_auto = 2131236612;
        public static int refresh_animation_cold = 2131236608;
        public static int refresh_animation_fan = 2131236611;
        public static int refresh_animation_heat = 2131236609;
        public static int refresh_animation_wet = 2131236610;

        public static int animation_ota = 2131230816;

        public static int background_dialog = 2131230832;

        public static int bg_corner10_trans_v2 = 2131230842;

        public static int bg_corner12_grey = 2131230843;

        public static int bg_corner15_blue = 2131230847;

        public static int bg_corner15_pink = 2131230848;

        public static int bg_corner15_yellow = 2131230849;

        public static int bg_corner18_grey = 2131230861;

        public static int bg_corner6_grey = 2131230870;

        public static int bg_corner8_grey = 2131230871;

        public static int bg_corner8_primary_blue = 2131230872;

        public static int bg_corner8_scene_blue = 2131230873;

        public static int bg_corner8_scene_cyan = 2131230874;

        public static int bg_corner8_scene_khaki = 2131230875;

        public static int bg_corner8_scene_purple = 2131230876;
        public static int bg_corner9_grey = 2131230878;

        public static int bg_corner_green = 2131230880;

        public static int bg_corner_white = 2131230883;

        public static int bg_corner_white_28 = 2131230884;

        public static int bg_corner_white_8 = 2131230885;

        public static int bg_corner_white_bottom_dialog = 2131230886;

        public static int bg_gradient_blue = 2131230888;

        public static int bg_gradient_white = 2131230899;

        public static int bg_left_corner_white = 2131230904;

        public static int bg_menu_ripple = 2131230907;

        public static int bg_progress_health_plus = 2131230921;

        public static int bg_right_corner_blue = 2131230927;

        public static int bg_time_picker_corner = 2131230933;

        public static int bg_top_corner20_white = 2131230935;
        public static int bg_voice_print_record = 2131230936;

        public static int common_btn_back_black_3x = 2131230957;

        public static int common_btn_selected = 2131230958;

        public static int common_btn_unselected = 2131230959;

        public static int configuring = 2131230960;

        public static int corner10_grey_gradient = 2131230961;
        public static int corner10_yellow_gradient = 2131230962;

        public static int corner_10_white60_v2 = 2131230963;
        public static int corner_10_white_v2 = 2131230964;

        public static int cursor_color = 2131230965;

        public static int device_btn_updown1_set1_selected_air = 2131231040;
        public static int device_btn_updown1_set1_selected_auto = 2131231041;
        public static int device_btn_updown1_set1_selected_dehumidification = 2131231042;
        public static int device_btn_updown1_set1_selected_hot = 2131231043;
        public static int device_btn_updown1_set1_unselected = 2131231044;
        public static int device_btn_updown1_set2_selected_air = 2131231045;
        public static int device_btn_updown1_set2_selected_auto = 2131231046;
        public static int device_btn_updown1_set2_selected_cold = 2131231047;
        public static int device_btn_updown1_set2_selected_dehumidification = 2131231048;
        public static int device_btn_updown1_set2_selected_hot = 2131231049;
        public static int device_btn_updown1_set2_unselected = 2131231050;
        public static int device_btn_updown1_set3_selected_air = 2131231051;
        public static int device_btn_updown1_set3_selected_auto = 2131231052;
        public static int device_btn_updown1_set3_selected_cold = 2131231053;
        public static int device_btn_updown1_set3_selected_dehumidification = 2131231054;
        public static int device_btn_updown1_set3_selected_hot = 2131231055;
        public static int device_btn_updown1_set3_unselected = 2131231056;
        public static int device_btn_updown1_set4_selected_air = 2131231057;
        public static int device_btn_updown1_set4_selected_auto = 2131231058;
        public static int device_btn_updown1_set4_selected_cold = 2131231059;
        public static int device_btn_updown1_set4_selected_dehumidification = 2131231060;
        public static int device_btn_updown1_set4_selected_hot = 2131231061;
        public static int device_btn_updown1_set4_unselected = 2131231062;
        public static int device_btn_updown2_set1_selected_air = 2131231063;
        public static int device_btn_updown2_set1_selected_auto = 2131231064;
        public static int device_btn_updown2_set1_selected_cold = 2131231065;
        public static int device_btn_updown2_set1_selected_dehumidification = 2131231066;
        public static int device_btn_updown2_set1_selected_hot = 2131231067;
        public static int device_btn_updown2_set1_unselected = 2131231068;
        public static int device_btn_updown2_set2_selected_air = 2131231069;
        public static int device_btn_updown2_set2_selected_auto = 2131231070;
        public static int device_btn_updown2_set2_selected_cold = 2131231071;
        public static int device_btn_updown2_set2_selected_dehumidification = 2131231072;
        public static int device_btn_updown2_set2_selected_hot = 2131231073;
        public static int device_btn_updown2_set2_unselected = 2131231074;
        public static int device_btn_updown2_set3_selected_air = 2131231075;
        public static int device_btn_updown2_set3_selected_auto = 2131231076;
        public static int device_btn_updown2_set3_selected_cold = 2131231077;
        public static int device_btn_updown2_set3_selected_dehumidification = 2131231078;
        public static int device_btn_updown2_set3_selected_hot = 2131231079;
        public static int device_btn_updown2_set3_unselected = 2131231080;
        public static int device_btn_updown2_set4_selected_air = 2131231081;
        public static int device_btn_updown2_set4_selected_auto = 2131231082;
        public static int device_btn_updown2_set4_selected_cold = 2131231083;
        public static int device_btn_updown2_set4_selected_dehumidification = 2131231084;
        public static int device_btn_updown2_set4_selected_hot = 2131231085;
        public static int device_btn_updown2_set4_unselected = 2131231086;
        public static int device_btn_updown3_set1_selected_air = 2131231087;
        public static int device_btn_updown3_set1_selected_auto = 2131231088;
        public static int device_btn_updown3_set1_selected_cold = 2131231089;
        public static int device_btn_updown3_set1_selected_dehumidification = 2131231090;
        public static int device_btn_updown3_set1_selected_hot = 2131231091;
        public static int device_btn_updown3_set1_unselected = 2131231092;
        public static int device_btn_updown3_set2_selected_air = 2131231093;
        public static int device_btn_updown3_set2_selected_auto = 2131231094;
        public static int device_btn_updown3_set2_selected_cold = 2131231095;
        public static int device_btn_updown3_set2_selected_dehumidification = 2131231096;
        public static int device_btn_updown3_set2_selected_hot = 2131231097;
        public static int device_btn_updown3_set2_unselected = 2131231098;
        public static int device_btn_updown3_set3_selected_air = 2131231099;
        public static int device_btn_updown3_set3_selected_auto = 2131231100;
        public static int device_btn_updown3_set3_selected_cold = 2131231101;
        public static int device_btn_updown3_set3_selected_dehumidification = 2131231102;
        public static int device_btn_updown3_set3_selected_hot = 2131231103;
        public static int device_btn_updown3_set3_unselected = 2131231104;
        public static int device_btn_updown3_set4_selected_air = 2131231105;
        public static int device_btn_updown3_set4_selected_auto = 2131231106;
        public static int device_btn_updown3_set4_selected_cold = 2131231107;
        public static int device_btn_updown3_set4_selected_dehumidification = 2131231108;
        public static int device_btn_updown3_set4_selected_hot = 2131231109;
        public static int device_btn_updown3_set4_unselected = 2131231110;
        public static int device_btn_updown4_set1_selected_air = 2131231111;
        public static int device_btn_updown4_set1_selected_auto = 2131231112;
        public static int device_btn_updown4_set1_selected_cold = 2131231113;
        public static int device_btn_updown4_set1_selected_dehumidification = 2131231114;
        public static int device_btn_updown4_set1_selected_hot = 2131231115;
        public static int device_btn_updown4_set1_unselected = 2131231116;
        public static int device_btn_updown4_set2_selected_air = 2131231117;
        public static int device_btn_updown4_set2_selected_auto = 2131231118;
        public static int device_btn_updown4_set2_selected_cold = 2131231119;
        public static int device_btn_updown4_set2_selected_dehumidification = 2131231120;
        public static int device_btn_updown4_set2_selected_hot = 2131231121;
        public static int device_btn_updown4_set2_unselected = 2131231122;
        public static int device_btn_updown4_set3_selected_air = 2131231123;
        public static int device_btn_updown4_set3_selected_auto = 2131231124;
        public static int device_btn_updown4_set3_selected_cold = 2131231125;
        public static int device_btn_updown4_set3_selected_dehumidification = 2131231126;
        public static int device_btn_updown4_set3_selected_hot = 2131231127;
        public static int device_btn_updown4_set3_unselected = 2131231128;
        public static int device_btn_updown4_set4_selected_air = 2131231129;
        public static int device_btn_updown4_set4_selected_auto = 2131231130;
        public static int device_btn_updown4_set4_selected_cold = 2131231131;
        public static int device_btn_updown4_set4_selected_dehumidification = 2131231132;
        public static int device_btn_updown4_set4_selected_hot = 2131231133;
        public static int device_btn_updown4_set4_unselected = 2131231134;
        public static int device_btn_updown5_set1_selected_air = 2131231135;
        public static int device_btn_updown5_set1_selected_auto = 2131231136;
        public static int device_btn_updown5_set1_selected_cold = 2131231137;
        public static int device_btn_updown5_set1_selected_dehumidification = 2131231138;
        public static int device_btn_updown5_set1_selected_hot = 2131231139;
        public static int device_btn_updown5_set1_unselected = 2131231140;
        public static int device_btn_updown5_set2_selected_air = 2131231141;
        public static int device_btn_updown5_set2_selected_auto = 2131231142;
        public static int device_btn_updown5_set2_selected_cold = 2131231143;
        public static int device_btn_updown5_set2_selected_dehumidification = 2131231144;
        public static int device_btn_updown5_set2_selected_hot = 2131231145;
        public static int device_btn_updown5_set2_unselected = 2131231146;
        public static int device_btn_updown5_set3_selected_air = 2131231147;
        public static int device_btn_updown5_set3_selected_auto = 2131231148;
        public static int device_btn_updown5_set3_selected_cold = 2131231149;
        public static int device_btn_updown5_set3_selected_dehumidification = 2131231150;
        public static int device_btn_updown5_set3_selected_hot = 2131231151;
        public static int device_btn_updown5_set3_unselected = 2131231152;
        public static int device_btn_updown5_set4_selected_air = 2131231153;
        public static int device_btn_updown5_set4_selected_auto = 2131231154;
        public static int device_btn_updown5_set4_selected_cold = 2131231155;
        public static int device_btn_updown5_set4_selected_dehumidification = 2131231156;
        public static int device_btn_updown5_set4_selected_hot = 2131231157;
        public static int device_btn_updown5_set4_unselected = 2131231158;

        public static int dialog_bg1 = 2131231160;

        public static int dialog_bottom_corner = 2131231161;

        public static int dialog_corner = 2131231162;

        public static int dialog_top_corner = 2131231163;

        public static int dialog_top_corner_grey = 2131231164;

        public static int divider_list_item_18dp = 2131231166;

        public static int divider_list_item_1dp = 2131231167;

        public static int dot_mode_auto = 2131231171;
        public static int dot_mode_cold = 2131231172;
        public static int dot_mode_default = 2131231173;
        public static int dot_mode_fan = 2131231174;
        public static int dot_mode_heat = 2131231175;
        public static int dot_mode_wet = 2131231176;
        public static int dot_red = 2131231177;

        public static int ic_find_wifi = 2131231187;

        public static int ic_scan_device = 2131231195;

        public static int icon_app_logo = 2131231196;

        public static int img_scan_device = 2131231206;
        public static int line_stroke = 2131231209;
        public static int oval_earth = 2131231256;
        public static int progress_drawable = 2131231262;
        public static int progress_temperature_gradient = 2131231263;
        public static int progress_temperature_heat_gradient = 2131231264;
        //进度条样式
        public static int progress_thumb = 2131231265;
        public static int root = 2131231267;
        public static int root_up = 2131231268;
        public static int seekbar_thumb = 2131231279;
        public static int selector_seekbar_btn = 2131231285;
        public static int selector_white = 2131231286;
        public static int shape_config_top_tip = 2131231290;
        public static int shape_item_bg_gray = 2131231296;
        public static int shape_item_bg_gray_ed = 2131231297;
        public static int shape_scene_execute = 2131231305;
        public static int shape_sleep_diy_blue = 2131231306;
        public static int shape_sleep_diy_red = 2131231307;
        public static int tab_home_selected = 2131231327;
        public static int tab_home_unselected = 2131231328;
        public static int tab_mine_selected = 2131231329;
        public static int tab_mine_unselected = 2131231330;
        public static int tab_scene_selected = 2131231331;
        public static int tab_scene_unselected = 2131231332;
        public static int tab_shop_selected = 2131231333;
        public static int tab_shop_unselected = 2131231334;
        public static int triangle_white = 2131231341;

        public static int trm_popup_bg = 2131231342;

        private drawable() {}
    }

    public static final class id {

        public static int banner_data_key = 2131296424;
        public static int banner_pos_key = 2131296425;
        public static int both = 2131296441;

        public static int bottom = 2131296442;
        public static int bottomDialog_custom_view = 2131296443;
        public static int btn1 = 2131296455;
        public static int btn2 = 2131296456;
        public static int btn_back = 2131296473;
        public static int btn_cancel = 2131296478;
        public static int btn_cancle = 2131296480;
        public static int btn_check = 2131296481;
        public static int btn_clear = 2131296484;
        public static int btn_close = 2131296487;
        public static int btn_connect = 2131296494;
        public static int btn_control = 2131296495;
        public static int btn_extra = 2131296506;
        /**
         * 眼睛
         */
        public static int btn_eye = 2131296507;
        public static int btn_get_code = 2131296508;
        public static int btn_negative = 2131296521;
        public static int btn_ok = 2131296526;
        public static int btn_positive = 2131296545;
        public static int btn_upgrade = 2131296566;
        public static int center = 2131296591;

        public static int chevron = 2131296612;

        public static int close = 2131296670;

        public static int container_check_password = 2131296698;

        public static int container_check_reset = 2131296699;
        public static int container_dialog = 2131296716;
        public static int container_extra = 2131296729;

        public static int custom = 2131296845;

        public static int disposable = 2131296935;

        public static int edit1 = 2131296954;
        public static int et_input_code = 2131296973;

        public static int fixed = 2131296999;

        public static int helpinfo = 2131297032;
        public static int horizontal = 2131297039;

        public static int icon = 2131297045;
        public static int icon2 = 2131297046;

        public static int imageViewCheckMark = 2131297071;
        public static int imv = 2131297088;
        public static int imv_background = 2131297101;
        public static int incompressible = 2131297238;
        public static int indicator = 2131297239;
        public static int info1 = 2131297243;

        public static int iv_1 = 2131297304;
        public static int iv_2 = 2131297305;
        public static int iv_3 = 2131297306;
        public static int iv_4 = 2131297307;
        public static int iv_5 = 2131297308;
        public static int iv_close_dialog = 2131297326;
        public static int iv_colse = 2131297328;
        public static int iv_img = 2131297347;

        public static int iv_progress = 2131297363;
        public static int iv_right = 2131297369;
        public static int iv_switch = 2131297389;
        public static int layout_tab = 2131297421;
        public static int left = 2131297424;
        public static int left_center = 2131297427;
        public static int lin_fix = 2131297431;
        public static int line = 2131297437;
        public static int line1 = 2131297438;
        public static int listView = 2131297444;

        public static int ll_input = 2131297488;
        public static int mini_content_protection = 2131297604;

        public static int minuteId = 2131297606;
        public static int none = 2131297663;
        public static int normal = 2131297664;
        public static int parallax = 2131297702;
        public static int pin = 2131297730;
        public static int progressBar = 2131297753;
        public static int reveal = 2131297836;
        public static int right = 2131297840;
        public static int sCenterBaseLineId = 2131297875;
        public static int sCenterTitleId = 2131297876;
        public static int sLeftBottomTextId = 2131297877;
        public static int sLeftIconId = 2131297878;
        public static int scroll = 2131297893;
        public static int scrollable = 2131297897;

        public static int slide_id_front_view = 2131297958;
        public static int slide_id_left_back_view = 2131297959;
        public static int slide_id_right_back_view = 2131297960;

        public static int switcher = 2131298045;
        public static int text = 2131298079;
        public static int text2 = 2131298080;
        public static int textView = 2131298087;
        public static int textView2 = 2131298090;
        public static int textViewCity = 2131298098;
        public static int textViewCounty = 2131298099;
        public static int textViewProvince = 2131298100;
        public static int textViewStreet = 2131298101;
        public static int top = 2131298129;
        public static int tv_a = 2131298154;
        public static int tv_advertise = 2131298168;
        public static int tv_b = 2131298190;
        public static int tv_c = 2131298205;
        public static int tv_content = 2131298234;
        public static int tv_index = 2131298347;
        public static int tv_know = 2131298354;
        public static int tv_mac = 2131298362;
        public static int tv_name = 2131298392;
        public static int tv_next = 2131298399;
        public static int tv_password = 2131298436;
        public static int tv_phone = 2131298443;
        public static int tv_retry_get = 2131298485;
        public static int tv_ssid = 2131298535;
        public static int tv_title = 2131298579;
        public static int tv_version = 2131298617;
        public static int type_circle = 2131298642;
        public static int type_rect = 2131298643;
        public static int vertical = 2131298672;
        public static int view_has_msg = 2131298685;
        public static int view_line = 2131298686;
        public static int wheel_date_picker_day = 2131298712;
        public static int wheel_date_picker_day_tv = 2131298713;
        public static int wheel_date_picker_month = 2131298714;
        public static int wheel_date_picker_month_tv = 2131298715;
        public static int wheel_date_picker_year = 2131298716;
        public static int wheel_date_picker_year_tv = 2131298717;
        public static int xlabel = 2131298732;
        public static int xmark = 2131298733;
        public static int xtitle = 2131298734;

        private id() {}

    }

    public static final class layout {
        /**
         * 弹窗
         */
        // 确认取消,图片
        public static int dialog_cancel_confirm_image_content = 2131493012;
        public static int dialog_cancel_confirm_title_content = 2131493013;

        public static int dialog_cancel_confirm_title_image_content = 2131493014;
        public static int dialog_common_confirm = 2131493017;
        public static int dialog_common_find_more_nearby = 2131493018;
        public static int dialog_common_find_nearby = 2131493019;
        public static int dialog_common_one_btn_and_title = 2131493023;
        public static int dialog_common_single_btn = 2131493024;
        public static int dialog_common_two_btn1 = 2131493025;
        public static int dialog_common_two_btn_and_title = 2131493026;
        public static int dialog_common_two_btn_no_title = 2131493027;
        public static int dialog_model_code = 2131493038;
        public static int dialog_permission_description = 2131493046;
        public static int dialog_privacy_notice = 2131493047;
        public static int dialog_privacy_welcome = 2131493048;
        public static int dialog_private_update = 2131493049;
        public static int dialog_verify_auth_sms = 2131493065;
        public static int download_file = 2131493070;

        public static int item_area = 2131493229;

        public static int item_mine_text_switch = 2131493268;
        public static int layout_four_side_wind = 2131493324;
        public static int layout_mine_text_switch = 2131493329;
        public static int layout_refresh = 2131493335;
        public static int library_bottom_dialog = 2131493342;
        public static int mine_big_icon = 2131493366;
        public static int mine_big_item = 2131493367;
        public static int password_input = 2131493447;
        public static int two_address_selector = 2131493539;

        public static int version_dialog = 2131493548;


        public static int view_wheel_date_picker = 2131493552;


        public static int xcell = 2131493562;


        public static int xinput = 2131493563;

        public static int xinputbig = 2131493564;
        public static int xmecell = 2131493565;
        public static int yinput = 2131493566;

        public static int yinput_new = 2131493567;


        public static int yinput_new1 = 2131493568;
        public static int yinput_new_old = 2131493569;
        /**
         * 验证码输入框
         */
        public static int yinput_sms = 2131493570;
        public static int yinput_sms1 = 2131493571;
        public static int yinput_sms_old = 2131493572;

        private layout() {}

    }

    public static final class mipmap {
        /**
         * 加载的背景
         */
        public static int adddevice_bg_loading_3x = 2131623942;
        /**
         * 圆点
         */
        public static int adddevice_img_circle_3x = 2131623943;
        public static int adddevice_img_fail_3x = 2131623944;
        public static int adddevice_img_sn1_3x = 2131623945;
        public static int adddevice_img_sn2_3x = 2131623946;
        public static int adddevice_img_sn3_3x = 2131623947;
        public static int adddevice_img_socket_3x = 2131623948;
        public static int adddevice_img_success_3x = 2131623949;

        /**
         * wifi
         */
        public static int adddevice_img_wifi1 = 2131623950;
        public static int adddevice_img_wifi2 = 2131623951;
        public static int adddevice_img_wifi3 = 2131623952;
        public static int adddevice_img_wifi_3x = 2131623953;

        public static int animate_ota_01 = 2131623954;
        public static int animate_ota_02 = 2131623955;
        public static int animate_ota_03 = 2131623956;
        public static int animate_ota_04 = 2131623957;
        public static int animate_ota_05 = 2131623958;
        public static int animate_ota_06 = 2131623959;
        public static int animate_ota_07 = 2131623960;
        public static int animate_ota_08 = 2131623961;
        public static int animate_ota_09 = 2131623962;
        public static int animate_ota_10 = 2131623963;
        public static int animate_ota_11 = 2131623964;
        public static int animate_ota_12 = 2131623965;
        public static int animate_ota_13 = 2131623966;
        public static int animate_ota_14 = 2131623967;
        public static int animate_ota_15 = 2131623968;
        public static int animate_voiceprint_00 = 2131623969;
        public static int animate_voiceprint_01 = 2131623970;
        public static int animate_voiceprint_02 = 2131623971;
        public static int animate_voiceprint_03 = 2131623972;
        public static int animate_voiceprint_04 = 2131623973;
        public static int animate_voiceprint_05 = 2131623974;
        public static int animate_voiceprint_06 = 2131623975;
        public static int animate_voiceprint_07 = 2131623976;
        public static int animate_voiceprint_08 = 2131623977;
        public static int animate_voiceprint_09 = 2131623978;
        public static int animate_voiceprint_10 = 2131623979;
        public static int animate_voiceprint_11 = 2131623980;
        public static int animate_voiceprint_12 = 2131623981;
        public static int animate_voiceprint_13 = 2131623982;
        public static int animate_voiceprint_14 = 2131623983;
        public static int animate_voiceprint_15 = 2131623984;
        public static int animate_voiceprint_16 = 2131623985;
        public static int animate_voiceprint_17 = 2131623986;
        public static int animate_voiceprint_18 = 2131623987;
        public static int animate_voiceprint_19 = 2131623988;
        public static int animate_voiceprint_20 = 2131623989;
        public static int animate_voiceprint_21 = 2131623990;
        public static int animate_voiceprint_22 = 2131623991;
        public static int animate_voiceprint_23 = 2131623992;
        public static int animate_voiceprint_24 = 2131623993;
        public static int animate_voiceprint_25 = 2131623994;

        public static int arrow_right = 2131623995;

        public static int background_add_device = 2131623999;

        public static int background_click_login = 2131624001;

        public static int background_config_loading = 2131624002;

        public static int background_dialog_top_right = 2131624003;

        public static int background_enable_ble = 2131624004;

        public static int background_found_device = 2131624005;

        public static int background_peak_valley = 2131624006;

        public static int background_scan = 2131624007;

        public static int background_score_app = 2131624008;

        public static int background_share_qr_code = 2131624009;

        public static int background_title_dialog = 2131624010;

        public static int background_voice_print_user = 2131624011;

        public static int background_voice_tip = 2131624012;

        public static int background_voiceprint_tips = 2131624013;

        public static int bg_banner_main_v2 = 2131624026;

        public static int bg_control_v2 = 2131624028;

        public static int bg_display_style_grid = 2131624029;

        public static int bg_display_style_list = 2131624030;

        public static int bg_elder_mode_off = 2131624031;

        public static int bg_elder_mode_on = 2131624032;

        public static int bg_gua_wind_v2 = 2131624036;

        public static int bg_main_v2 = 2131624049;

        public static int bg_main_v2_1 = 2131624050;

        public static int bg_main_v2_1_extended = 2131624051;

        public static int bg_main_v2_2 = 2131624052;

        public static int bg_main_v2_2_extended = 2131624053;

        public static int bg_main_v2_3 = 2131624054;

        public static int bg_main_v2_3_extended = 2131624055;

        public static int bg_main_v2_4 = 2131624056;

        public static int bg_main_v2_4_extended = 2131624057;

        public static int bg_main_v2_extended = 2131624058;

        public static int btn_add_home_page = 2131624077;

        public static int clean_img_1 = 2131624078;
        public static int clean_img_2 = 2131624079;
        public static int clean_img_24 = 2131624080;
        public static int clean_img_3 = 2131624081;
        public static int clean_img_31 = 2131624082;
        public static int clean_img_32 = 2131624083;

        public static int clean_img_33 = 2131624084;
        public static int clean_img_4 = 2131624085;
        public static int clean_img_5 = 2131624086;
        public static int clean_img_6 = 2131624087;
        public static int common_btn_add = 2131624088;
        /**
         * 黑色返回键
         */
        public static int common_btn_back_black_3x = 2131624089;
        public static int common_btn_back_white_3x = 2131624090;
        public static int common_btn_delete = 2131624091;
        public static int common_btn_deletetext_3x = 2131624092;
        public static int common_btn_display_3x = 2131624093;
        public static int common_btn_down = 2131624094;
        public static int common_btn_go_3x = 2131624095;
        public static int common_btn_help_white = 2131624096;
        public static int common_btn_hidden_3x = 2131624097;
        public static int common_btn_more_dark = 2131624098;
        public static int common_btn_off = 2131624099;
        public static int common_btn_on = 2131624100;
        public static int common_btn_selected = 2131624101;
        public static int common_btn_selected_round = 2131624102;
        public static int common_btn_seleted_s_3x = 2131624103;
        public static int common_btn_unselected = 2131624104;
        public static int common_btn_unselected_round = 2131624106;
        public static int common_btn_unseleted_s_3x = 2131624107;

        public static int common_icon_account = 2131624108;

        public static int common_icon_album = 2131624109;

        public static int common_icon_announcement = 2131624110;

        public static int common_icon_becoming = 2131624111;

        public static int common_icon_close = 2131624112;

        //ｘ图标
        public static int common_icon_close_black = 2131624113;

        public static int common_icon_close_circle_white = 2131624114;

        public static int common_icon_close_white = 2131624115;

        public static int common_icon_decline = 2131624116;

        public static int common_icon_delete = 2131624117;

        public static int common_icon_display = 2131624118;

        public static int common_icon_go = 2131624119;

        public static int common_icon_go_blue = 2131624120;

        public static int common_icon_help = 2131624121;

        public static int common_icon_help_black = 2131624122;

        public static int common_icon_hidden = 2131624123;

        public static int common_icon_launch = 2131624124;

        //向左的箭头
        public static int common_icon_left = 2131624125;

        public static int common_icon_news = 2131624126;

        public static int common_icon_notice = 2131624127;

        public static int common_icon_packup = 2131624128;

        public static int common_icon_right = 2131624129;

        public static int common_icon_rise = 2131624130;

        public static int common_icon_search_3x = 2131624131;

        public static int common_icon_selected_tick = 2131624132;

        public static int common_icon_selected_tick_air = 2131624133;

        public static int common_icon_selected_tick_auto = 2131624134;
        public static int common_icon_selected_tick_cold = 2131624135;
        public static int common_icon_selected_tick_dehumidification = 2131624136;
        public static int common_icon_selected_tick_hot = 2131624137;
        public static int common_icon_selected_tick_off = 2131624138;
        public static int common_icon_sign = 2131624139;
        public static int common_icon_success = 2131624140;
        public static int common_icon_warn = 2131624141;
        public static int common_icon_warning = 2131624142;
        public static int common_img_nomessage = 2131624143;
        public static int common_img_noscene = 2131624144;
        public static int common_img_noscenelog = 2131624145;
        public static int common_img_noupdates = 2131624146;

        public static int common_img_scanfailed = 2131624147;

        public static int common_loading = 2131624148;
        public static int common_nav_add = 2131624149;
        public static int common_nav_add_blue = 2131624150;

        public static int device_bg_tips = 2131624160;

        public static int device_btn_adjust_cold = 2131624161;

        public static int device_btn_adjust_hot = 2131624162;

        public static int device_btn_ai_selected = 2131624163;

        public static int device_btn_ai_unselected = 2131624164;

        public static int device_btn_aieco_selected = 2131624165;

        public static int device_btn_aieco_unselected = 2131624166;

        public static int device_btn_air_mask = 2131624167;

        public static int device_btn_auto = 2131624168;

        public static int device_btn_auto_3x = 2131624169;

        public static int device_btn_auto_mask = 2131624170;

        public static int device_btn_auto_selected = 2131624171;

        public static int device_btn_auto_unselected = 2131624172;

        public static int device_btn_avoids = 2131624173;

        public static int device_btn_avoids_selected = 2131624174;

        public static int device_btn_avoids_unselected = 2131624175;

        public static int device_btn_breeze = 2131624176;

        public static int device_btn_breeze_selected = 2131624177;

        public static int device_btn_close_3x = 2131624178;

        public static int device_btn_cold_3x = 2131624179;

        public static int device_btn_cold_mask = 2131624180;

        public static int device_btn_cold_selected = 2131624181;

        public static int device_btn_cold_selected_3x = 2131624182;

        public static int device_btn_cold_unselected = 2131624183;
        public static int device_btn_comfortable1 = 2131624184;
        public static int device_btn_comfortable_plus = 2131624185;
        public static int device_btn_comfortable_plus_selected = 2131624186;
        public static int device_btn_comfortable_selected = 2131624187;
        public static int device_btn_cooling = 2131624188;
        public static int device_btn_cooling_small_left = 2131624189;
        public static int device_btn_dehumidification_mask = 2131624190;
        public static int device_btn_display = 2131624191;
        public static int device_btn_display_selected = 2131624192;
        public static int device_btn_downround_selected = 2131624193;

        public static int device_btn_dry = 2131624194;

        public static int device_btn_dry_3x = 2131624195;

        public static int device_btn_dry_selected = 2131624196;

        public static int device_btn_eco_selected = 2131624197;

        public static int device_btn_eco_unselected = 2131624198;

        public static int device_btn_eight_degree_selected = 2131624199;

        public static int device_btn_eight_degree_unselected = 2131624200;

        public static int device_btn_fan1 = 2131624201;

        public static int device_btn_fan1_unselect = 2131624202;

        public static int device_btn_fan2 = 2131624203;

        public static int device_btn_fan2_unselect = 2131624204;

        public static int device_btn_fan3 = 2131624205;

        public static int device_btn_fan3_unselect = 2131624206;

        public static int device_btn_fan4 = 2131624207;

        public static int device_btn_fan4_unselect = 2131624208;
        public static int device_btn_fan5 = 2131624209;
        public static int device_btn_fan5_unselect = 2131624210;
        public static int device_btn_fan6 = 2131624211;
        public static int device_btn_fan6_unselect = 2131624212;
        public static int device_btn_fan7 = 2131624213;
        public static int device_btn_fan7_unselect = 2131624214;
        public static int device_btn_feeling = 2131624215;
        public static int device_btn_feeling_selected = 2131624216;
        public static int device_btn_follow_selected = 2131624217;

        public static int device_btn_follow_unselected = 2131624218;

        public static int device_btn_health = 2131624219;

        public static int device_btn_health_3x = 2131624220;

        public static int device_btn_health_selected = 2131624221;

        public static int device_btn_health_selected_3x = 2131624222;

        public static int device_btn_heat = 2131624223;

        public static int device_btn_heat_selected = 2131624224;

        public static int device_btn_help = 2131624225;

        public static int device_btn_hot_3x = 2131624226;

        public static int device_btn_hot_mask = 2131624227;

        public static int device_btn_hot_selected = 2131624228;

        public static int device_btn_hot_selected_3x = 2131624229;

        public static int device_btn_hot_unselected = 2131624230;

        public static int device_btn_humidification = 2131624231;

        public static int device_btn_humidification_selected = 2131624232;

        public static int device_btn_intelligence = 2131624233;

        public static int device_btn_intelligence_unselected = 2131624234;

        public static int device_btn_leftright1 = 2131624235;

        public static int device_btn_leftright1_disabled = 2131624236;

        public static int device_btn_leftright1_selected_air = 2131624237;

        public static int device_btn_leftright1_selected_auto = 2131624238;
        public static int device_btn_leftright1_selected_cold = 2131624239;
        public static int device_btn_leftright1_selected_dehumidification = 2131624240;
        public static int device_btn_leftright1_selected_hot = 2131624241;
        public static int device_btn_leftright1_unselected = 2131624242;
        public static int device_btn_leftright2 = 2131624243;
        public static int device_btn_leftright2_disabled = 2131624244;
        public static int device_btn_leftright2_selected_air = 2131624245;
        public static int device_btn_leftright2_selected_auto = 2131624246;
        public static int device_btn_leftright2_selected_cold = 2131624247;
        public static int device_btn_leftright2_selected_dehumidification = 2131624248;
        public static int device_btn_leftright2_selected_hot = 2131624249;
        public static int device_btn_leftright2_unselected = 2131624250;
        public static int device_btn_leftright3 = 2131624251;
        public static int device_btn_leftright3_disabled = 2131624252;
        public static int device_btn_leftright3_selected_air = 2131624253;
        public static int device_btn_leftright3_selected_auto = 2131624254;
        public static int device_btn_leftright3_selected_cold = 2131624255;
        public static int device_btn_leftright3_selected_dehumidification = 2131624256;
        public static int device_btn_leftright3_selected_hot = 2131624257;
        public static int device_btn_leftright3_unselected = 2131624258;
        public static int device_btn_leftright4 = 2131624259;
        public static int device_btn_leftright4_disabled = 2131624260;
        public static int device_btn_leftright4_selected_air = 2131624261;
        public static int device_btn_leftright4_selected_auto = 2131624262;
        public static int device_btn_leftright4_selected_cold = 2131624263;
        public static int device_btn_leftright4_selected_dehumidification = 2131624264;
        public static int device_btn_leftright4_selected_hot = 2131624265;
        public static int device_btn_leftright4_unselected = 2131624266;
        public static int device_btn_leftright5 = 2131624267;
        public static int device_btn_leftright5_disabled = 2131624268;
        public static int device_btn_leftright5_selected_air = 2131624269;
        public static int device_btn_leftright5_selected_auto = 2131624270;
        public static int device_btn_leftright5_selected_cold = 2131624271;
        public static int device_btn_leftright5_selected_dehumidification = 2131624272;
        public static int device_btn_leftright5_selected_hot = 2131624273;
        public static int device_btn_leftright5_unselected = 2131624274;
        public static int device_btn_leftright_auto = 2131624275;
        public static int device_btn_leftright_auto_four_unselected = 2131624276;
        public static int device_btn_leftright_auto_unselected = 2131624277;
        public static int device_btn_leftright_four_auto = 2131624278;
        public static int device_btn_light = 2131624279;
        public static int device_btn_light_selected = 2131624280;
        public static int device_btn_lock = 2131624281;
        public static int device_btn_lock_selected = 2131624282;
        public static int device_btn_mildew = 2131624283;
        public static int device_btn_mildew_selected = 2131624284;
        public static int device_btn_mode_wind_selected = 2131624285;
        public static int device_btn_mute_selected = 2131624286;
        public static int device_btn_mute_unselected = 2131624287;
        public static int device_btn_off = 2131624288;
        public static int device_btn_off_mask = 2131624289;
        public static int device_btn_on = 2131624290;
        public static int device_btn_on_air = 2131624291;
        public static int device_btn_on_auto = 2131624292;
        public static int device_btn_on_cold = 2131624293;
        public static int device_btn_on_dehumidification = 2131624294;
        public static int device_btn_on_hot = 2131624295;
        public static int device_btn_on_selected = 2131624296;
        public static int device_btn_out_selected = 2131624297;
        public static int device_btn_out_unselected = 2131624298;
        public static int device_btn_pet_selected = 2131624299;
        public static int device_btn_pet_unselected = 2131624300;
        public static int device_btn_round = 2131624301;
        public static int device_btn_round_down = 2131624302;
        public static int device_btn_round_up = 2131624303;
        public static int device_btn_save = 2131624304;
        public static int device_btn_save_plus_unselected = 2131624305;
        public static int device_btn_scan = 2131624306;
        public static int device_btn_sleep = 2131624307;
        public static int device_btn_sleep_3x = 2131624308;
        public static int device_btn_sleep_selected = 2131624309;
        public static int device_btn_sleep_selected_3x = 2131624310;
        public static int device_btn_slide = 2131624311;
        public static int device_btn_slide2 = 2131624312;
        public static int device_btn_slide_cold = 2131624313;
        public static int device_btn_slide_heat = 2131624314;
        public static int device_btn_slide_small_3x = 2131624315;
        public static int device_btn_slide_updown = 2131624316;
        public static int device_btn_slide_updown2 = 2131624317;
        public static int device_btn_sterilization = 2131624318;
        public static int device_btn_sterilization_selected = 2131624319;
        public static int device_btn_strong_selected = 2131624320;
        public static int device_btn_strong_unselected = 2131624321;
        public static int device_btn_super = 2131624322;
        public static int device_btn_super_selected = 2131624323;
        public static int device_btn_tempcontrol_selected = 2131624324;
        public static int device_btn_tempcontrol_unselected = 2131624325;
        public static int device_btn_time = 2131624326;
        public static int device_btn_time_selected = 2131624327;
        public static int device_btn_unselected_mask = 2131624328;
        public static int device_btn_updown1 = 2131624329;
        public static int device_btn_updown1_selected_air = 2131624330;
        public static int device_btn_updown1_selected_auto = 2131624331;
        public static int device_btn_updown1_selected_cold = 2131624332;
        public static int device_btn_updown1_selected_dehumidification = 2131624333;
        public static int device_btn_updown1_selected_hot = 2131624334;
        public static int device_btn_updown1_set1_selected = 2131624335;
        public static int device_btn_updown1_set1_selected_heat = 2131624336;
        public static int device_btn_updown1_set1_unselected = 2131624337;
        public static int device_btn_updown1_set2_selected = 2131624338;
        public static int device_btn_updown1_set2_selected_heat = 2131624339;
        public static int device_btn_updown1_set2_unselected = 2131624340;
        public static int device_btn_updown1_set3_selected = 2131624341;
        public static int device_btn_updown1_set3_selected_heat = 2131624342;
        public static int device_btn_updown1_set3_unselected = 2131624343;
        public static int device_btn_updown1_set4_selected = 2131624344;
        public static int device_btn_updown1_set4_selected_heat = 2131624345;
        public static int device_btn_updown1_set4_unselected = 2131624346;
        public static int device_btn_updown1_unselected = 2131624347;
        public static int device_btn_updown2 = 2131624348;
        public static int device_btn_updown2_selected_air = 2131624349;
        public static int device_btn_updown2_selected_auto = 2131624350;
        public static int device_btn_updown2_selected_cold = 2131624351;
        public static int device_btn_updown2_selected_dehumidification = 2131624352;
        public static int device_btn_updown2_selected_hot = 2131624353;
        public static int device_btn_updown2_set1_selected = 2131624354;
        public static int device_btn_updown2_set1_selected_heat = 2131624355;
        public static int device_btn_updown2_set1_unselected = 2131624356;
        public static int device_btn_updown2_set2_selected = 2131624357;
        public static int device_btn_updown2_set2_selected_heat = 2131624358;
        public static int device_btn_updown2_set2_unselected = 2131624359;
        public static int device_btn_updown2_set3_selected = 2131624360;
        public static int device_btn_updown2_set3_selected_heat = 2131624361;
        public static int device_btn_updown2_set3_unselected = 2131624362;
        public static int device_btn_updown2_set4_selected = 2131624363;
        public static int device_btn_updown2_set4_selected_heat = 2131624364;
        public static int device_btn_updown2_set4_unselected = 2131624365;
        public static int device_btn_updown2_unselected = 2131624366;
        public static int device_btn_updown3 = 2131624367;
        public static int device_btn_updown3_selected_air = 2131624368;
        public static int device_btn_updown3_selected_auto = 2131624369;
        public static int device_btn_updown3_selected_cold = 2131624370;
        public static int device_btn_updown3_selected_dehumidification = 2131624371;
        public static int device_btn_updown3_selected_hot = 2131624372;
        public static int device_btn_updown3_set1_selected = 2131624373;
        public static int device_btn_updown3_set1_selected_heat = 2131624374;
        public static int device_btn_updown3_set1_unselected = 2131624375;
        public static int device_btn_updown3_set2_selected = 2131624376;
        public static int device_btn_updown3_set2_selected_heat = 2131624377;
        public static int device_btn_updown3_set2_unselected = 2131624378;
        public static int device_btn_updown3_set3_selected = 2131624379;
        public static int device_btn_updown3_set3_selected_heat = 2131624380;
        public static int device_btn_updown3_set3_unselected = 2131624381;
        public static int device_btn_updown3_set4_selected = 2131624382;
        public static int device_btn_updown3_set4_selected_heat = 2131624383;
        public static int device_btn_updown3_set4_unselected = 2131624384;
        public static int device_btn_updown3_unselected = 2131624385;
        public static int device_btn_updown4 = 2131624386;
        public static int device_btn_updown4_selected_air = 2131624387;
        public static int device_btn_updown4_selected_auto = 2131624388;
        public static int device_btn_updown4_selected_cold = 2131624389;
        public static int device_btn_updown4_selected_dehumidification = 2131624390;
        public static int device_btn_updown4_selected_hot = 2131624391;
        public static int device_btn_updown4_set1_selected = 2131624392;
        public static int device_btn_updown4_set1_selected_heat = 2131624393;
        public static int device_btn_updown4_set1_unselected = 2131624394;
        public static int device_btn_updown4_set2_selected = 2131624395;
        public static int device_btn_updown4_set2_selected_heat = 2131624396;
        public static int device_btn_updown4_set2_unselected = 2131624397;
        public static int device_btn_updown4_set3_selected = 2131624398;
        public static int device_btn_updown4_set3_selected_heat = 2131624399;
        public static int device_btn_updown4_set3_unselected = 2131624400;
        public static int device_btn_updown4_set4_selected = 2131624401;
        public static int device_btn_updown4_set4_selected_heat = 2131624402;
        public static int device_btn_updown4_set4_unselected = 2131624403;
        public static int device_btn_updown4_unselected = 2131624404;
        public static int device_btn_updown5 = 2131624405;
        public static int device_btn_updown5_selected_air = 2131624406;
        public static int device_btn_updown5_selected_auto = 2131624407;
        public static int device_btn_updown5_selected_cold = 2131624408;
        public static int device_btn_updown5_selected_dehumidification = 2131624409;
        public static int device_btn_updown5_selected_hot = 2131624410;
        public static int device_btn_updown5_set1_selected = 2131624411;
        public static int device_btn_updown5_set1_selected_heat = 2131624412;
        public static int device_btn_updown5_set1_unselected = 2131624413;
        public static int device_btn_updown5_set2_selected = 2131624414;
        public static int device_btn_updown5_set2_selected_heat = 2131624415;
        public static int device_btn_updown5_set2_unselected = 2131624416;
        public static int device_btn_updown5_set3_selected = 2131624417;
        public static int device_btn_updown5_set3_selected_heat = 2131624418;
        public static int device_btn_updown5_set3_unselected = 2131624419;
        public static int device_btn_updown5_set4_selected = 2131624420;
        public static int device_btn_updown5_set4_selected_heat = 2131624421;
        public static int device_btn_updown5_set4_unselected = 2131624422;
        public static int device_btn_updown5_unselected = 2131624423;
        public static int device_btn_updown_auto = 2131624424;
        public static int device_btn_updown_auto_four_unselected = 2131624425;
        public static int device_btn_updown_four_auto = 2131624426;
        public static int device_btn_updown_unselected = 2131624427;
        public static int device_btn_upround_selected = 2131624428;
        public static int device_btn_walking_selected_off = 2131624429;
        public static int device_btn_walking_selected_on = 2131624430;
        public static int device_btn_warmingup = 2131624431;
        public static int device_btn_warmingup_small = 2131624432;
        public static int device_btn_warmingup_small_right = 2131624433;
        public static int device_btn_wind = 2131624434;
        public static int device_btn_wind_3x = 2131624435;
        public static int device_btn_wind_selected = 2131624436;
        public static int device_btn_wind_unselected = 2131624437;
        public static int device_icon_adjustable = 2131624438;
        public static int device_icon_auto_3x = 2131624439;
        public static int device_icon_device_3x = 2131624440;
        public static int device_icon_dry_unselected = 2131624441;
        public static int device_icon_fan8 = 2131624442;
        public static int device_icon_fan8_unselect = 2131624443;
        public static int device_icon_fault = 2131624444;
        public static int device_icon_filter = 2131624445;
        public static int device_icon_freezewarning = 2131624446;
        public static int device_icon_infrared_0 = 2131624447;
        public static int device_icon_infrared_1 = 2131624448;
        public static int device_icon_infrared_2 = 2131624449;
        public static int device_icon_infrared_3 = 2131624450;
        public static int device_icon_infrared_4 = 2131624451;
        public static int device_icon_infrared_5 = 2131624452;
        public static int device_icon_jikong = 2131624453;
        public static int device_icon_lightning_big_3x = 2131624454;
        public static int device_icon_lightning_small_3x = 2131624455;
        public static int device_icon_needclean = 2131624456;
        public static int device_icon_needclean_3x = 2131624457;
        public static int device_icon_repair = 2131624458;
        public static int device_icon_sleepdiy_cold = 2131624459;
        public static int device_icon_sleepdiy_heat = 2131624460;
        public static int device_icon_slide_updown_gray_3x = 2131624461;
        public static int device_icon_time = 2131624462;
        public static int device_icon_timing_3x = 2131624463;
        public static int device_icon_warn = 2131624464;
        public static int device_icon_wash = 2131624465;
        public static int device_img_clean = 2131624466;
        public static int device_img_eco = 2131624467;
        public static int device_img_nosleepdiy = 2131624468;
        public static int device_img_notiming = 2131624469;
        public static int device_img_sleep_baby1 = 2131624470;
        public static int device_img_sleep_baby2 = 2131624471;
        public static int device_img_sleep_old1 = 2131624472;
        public static int device_img_sleep_old2 = 2131624473;
        public static int device_img_sleep_sensitive1 = 2131624474;
        public static int device_img_sleep_sensitive2 = 2131624475;
        public static int device_img_sleep_standard1 = 2131624476;
        public static int device_img_sleep_standard2 = 2131624477;
        public static int device_img_success = 2131624478;
        public static int device_intelligence_pic1 = 2131624479;
        public static int device_nav_btn_delete = 2131624480;
        public static int device_nav_btn_info_3x = 2131624481;
        public static int device_pic_upgrade = 2131624482;
        public static int device_slide_auto = 2131624483;
        public static int device_slide_cold = 2131624484;
        public static int device_slide_dehumidification = 2131624485;
        public static int device_slide_hot = 2131624486;
        public static int devide_icon_water = 2131624487;
        public static int dokit_dialog_delete = 2131624488;
        public static int health_btn_adjust = 2131624493;
        public static int help_dots = 2131624494;
        public static int help_dots_blue = 2131624495;

        public static int ic_arrow_left = 2131624496;
        public static int ic_back = 2131624497;
        public static int ic_blue_scan = 2131624498;
        public static int ic_pet_new = 2131624499;

        public static int ic_shade_control = 2131624500;

        public static int ic_wifi_floor_linght = 2131624501;

        public static int ic_wifi_floor_linght_un = 2131624502;
        public static int ic_wifi_multi_linght = 2131624503;
        public static int ic_wifi_multi_linght_un = 2131624504;
        public static int ic_wifi_pump_linght = 2131624505;
        public static int ic_wifi_pump_linght_un = 2131624506;
        public static int ic_wifi_wall_linght = 2131624507;
        public static int ic_wifi_wall_linght_un = 2131624508;
        public static int icon_about_third_plat_v2 = 2131624510;
        public static int icon_about_us_elder = 2131624511;

        public static int icon_account_safety_elder = 2131624514;
        public static int icon_account_safety_elder_v2 = 2131624515;

        public static int icon_add_blue = 2131624518;
        public static int icon_add_device_elder = 2131624521;

        public static int icon_add_device_v2 = 2131624523;
        public static int icon_add_main_v2 = 2131624524;

        public static int icon_add_v2 = 2131624525;
        public static int icon_after_sale_service = 2131624526;
        public static int icon_after_sale_service_v2 = 2131624527;

        public static int icon_ai_v2 = 2131624535;
        public static int icon_air_conditioner_elder_v2 = 2131624538;
        public static int icon_air_conditioner_v2 = 2131624539;
        public static int icon_air_light = 2131624540;
        public static int icon_air_light_off = 2131624541;
        public static int icon_air_light_on = 2131624542;

        public static int icon_app_logo = 2131624549;

        public static int icon_aromatherapy_selected = 2131624550;
        public static int icon_aromatherapy_unselected = 2131624551;

        public static int icon_assist_elder_mode = 2131624554;
        public static int icon_assist_elder_mode_elder = 2131624555;
        public static int icon_assist_elder_mode_elder_v2 = 2131624556;
        public static int icon_assist_elder_mode_v2 = 2131624557;

        public static int icon_back_black = 2131624566;
        public static int icon_backward_elder = 2131624567;

        public static int icon_bluetooth = 2131624569;

        public static int icon_breeze_wind_selected = 2131624574;
        public static int icon_breeze_wind_unselected = 2131624575;

        public static int icon_btn_more = 2131624576;
        public static int icon_cancel_order = 2131624577;
        public static int icon_check = 2131624578;

        public static int icon_close = 2131624592;
        public static int icon_close_black = 2131624594;
        public static int icon_close_grey = 2131624595;
        public static int icon_close_score_dialog = 2131624596;

        public static int icon_cold_selected = 2131624598;
        public static int icon_cold_unselected = 2131624599;

        public static int icon_comfort_wind_selected = 2131624600;

        public static int icon_comfort_wind_unselected = 2131624602;

        public static int icon_copy_link = 2131624607;
        public static int icon_customer_service_elder = 2131624608;
        public static int icon_customer_service_elder_v2 = 2131624609;

        public static int icon_delete_oval = 2131624611;

        public static int icon_device_off = 2131624612;
        public static int icon_device_on = 2131624613;

        public static int icon_examination_selected = 2131624623;

        public static int icon_examination_unselected = 2131624624;

        public static int icon_forward = 2131624632;

        public static int icon_forward_elder = 2131624633;
        public static int icon_forward_elder_v2 = 2131624634;

        public static int icon_go_v2 = 2131624639;

        public static int icon_gold_sleep_selected = 2131624641;
        public static int icon_gold_sleep_unselected = 2131624642;

        public static int icon_help_feedback = 2131624646;

        public static int icon_help_feedback_v2 = 2131624647;

        public static int icon_history_white = 2131624651;

        public static int icon_infrared_control = 2131624655;

        public static int icon_infrared_v2 = 2131624656;

        public static int icon_learn_more = 2131624661;

        public static int icon_location_blue = 2131624671;

        public static int icon_location_v2 = 2131624672;

        public static int icon_log_white = 2131624675;

        public static int icon_minus_v2 = 2131624685;
        public static int icon_modify_date = 2131624696;

        // 我的订单
        public static int icon_my_order_v2 = 2131624706;

        public static int icon_my_profile_background_elder_v2 = 2131624707;

        public static int icon_my_profile_background_v2 = 2131624708;

        public static int icon_myprofile_setting_v2 = 2131624709;
        public static int icon_new_wind_appointment = 2131624710;

        public static int icon_new_wind_ordor_removal = 2131624713;

        public static int icon_new_wind_ordor_removal_black = 2131624714;

        public static int icon_new_wind_oxygen = 2131624715;

        public static int icon_new_wind_oxygen_black = 2131624716;

        public static int icon_new_wind_smart = 2131624718;

        public static int icon_new_wind_smart_black = 2131624719;

        public static int icon_new_wind_unselected = 2131624720;

        public static int icon_news_v2 = 2131624724;

        public static int icon_no_voice_print_user = 2131624727;

        public static int icon_off_v2 = 2131624728;

        public static int icon_on_v2 = 2131624731;

        public static int icon_peak_save_selected = 2131624734;

        public static int icon_peak_save_unselected = 2131624735;

        public static int icon_peak_valley_price = 2131624736;
        public static int icon_phone = 2131624743;
        public static int icon_playback_1 = 2131624746;

        public static int icon_playback_2 = 2131624747;
        public static int icon_playback_3 = 2131624748;

        public static int icon_power_chart_selected = 2131624753;
        public static int icon_power_chart_unselected = 2131624754;

        public static int icon_power_limit_selected = 2131624755;

        public static int icon_power_limit_unselected = 2131624757;

        public static int icon_product_guide = 2131624762;

        public static int icon_product_guide_v2 = 2131624763;
        public static int icon_qq = 2131624767;
        public static int icon_record_help = 2131624770;
        public static int icon_record_voice = 2131624771;

        public static int icon_remote_connect = 2131624773;
        public static int icon_remote_connect_unselected = 2131624774;

        public static int icon_save_qr_code = 2131624783;
        public static int icon_scan_device = 2131624784;
        public static int icon_scan_device_selected = 2131624785;
        public static int icon_scan_pic01 = 2131624787;
        public static int icon_scene_log_background = 2131624792;
        public static int icon_scene_log_clear_all = 2131624793;

        public static int icon_scene_log_empty = 2131624794;
        // 新增
        public static int icon_scene_new = 2131624795;

        public static int icon_score_app = 2131624800;
        public static int icon_selected_2_v2 = 2131624805;

        public static int icon_selected_normal = 2131624807;
        public static int icon_self_clean_selected = 2131624808;

        public static int icon_self_clean_unselected = 2131624809;

        public static int icon_setting = 2131624810;
        public static int icon_setting_elder_v2 = 2131624811;
        public static int icon_setting_v2 = 2131624812;
        public static int icon_share_circle = 2131624813;
        public static int icon_share_device = 2131624814;
        public static int icon_share_device_blue = 2131624815;
        public static int icon_share_qq = 2131624817;
        public static int icon_share_wechat = 2131624818;
        public static int icon_sleep_moon = 2131624822;
        // 智能节能
        public static int icon_smart_save_selected = 2131624825;

        public static int icon_smart_save_unselected = 2131624826;

        public static int icon_smart_use_energy_selected = 2131624829;

        public static int icon_smart_use_energy_unselected = 2131624830;

        public static int icon_smart_wind_selected = 2131624833;
        public static int icon_smart_wind_unselected = 2131624834;
        public static int icon_sort_device = 2131624835; // 设备排序按钮

        public static int icon_splash = 2131624836;
        public static int icon_sterilization_selected = 2131624837;
        public static int icon_sterilization_unselected = 2131624838;

        public static int icon_temp_add_elder = 2131624848;

        public static int icon_temp_minus = 2131624850;
        public static int icon_temp_minus_elder = 2131624852;
        public static int icon_temp_plus = 2131624854;
        public static int icon_third_party = 2131624858;
        public static int icon_timer_v2 = 2131624861;

        public static int icon_turn_off_heat_v2 = 2131624864;
        public static int icon_turn_off_v2 = 2131624865;
        public static int icon_turn_on_heat_v2 = 2131624866;
        public static int icon_turn_on_v2 = 2131624867;

        public static int icon_tv_out_elder_v2 = 2131624868;
        public static int icon_uncheck = 2131624871;

        public static int icon_unselected_2_v2 = 2131624872;

        public static int icon_unselected_normal = 2131624873;

        public static int icon_user = 2131624883;

        public static int icon_virtual_experience = 2131624887;
        public static int icon_virtual_v2 = 2131624888;

        public static int icon_voice_scene_selected = 2131624893;
        public static int icon_voice_selected = 2131624894;

        public static int icon_voice_unselected = 2131624896;
        public static int icon_voiceprint_selected = 2131624898;
        public static int icon_warn = 2131624899;
        public static int icon_warning = 2131624900;

        public static int icon_wechat = 2131624903;

        public static int icon_wifi = 2131624904;
        public static int icon_wind_speed_medium_v2 = 2131624907;

        public static int icon_xiaoao = 2131624910;
        public static int icon_xiaoao2 = 2131624911;
        public static int index_bg10b = 2131624920;

        public static int index_bg11b = 2131624921;

        public static int index_bg12b = 2131624922;

        public static int index_bg1b = 2131624923;

        public static int index_bg2b = 2131624924;

        public static int index_bg3b = 2131624925;

        public static int index_bg4b = 2131624926;

        public static int index_bg5b = 2131624927;
        public static int index_bg6b = 2131624928;

        public static int index_bg7b = 2131624929;

        public static int index_bg8b = 2131624930;

        public static int index_bg9b = 2131624931;

        public static int index_icon_lan = 2131624932;
        public static int index_icon_wifi = 2131624933;
        public static int intelligence_load_pic1 = 2131624934;

        public static int loading_img01 = 2131624950;
        public static int loading_img02 = 2131624951;
        public static int loading_img03 = 2131624952;
        public static int loading_img04 = 2131624953;
        public static int loading_img05 = 2131624954;
        public static int loading_img06 = 2131624955;
        public static int loading_img07 = 2131624956;
        public static int loading_img08 = 2131624957;
        public static int loading_img09 = 2131624958;
        public static int loading_img10 = 2131624959;
        public static int loading_img11 = 2131624960;
        public static int loading_img12 = 2131624961;
        public static int loading_img13 = 2131624962;
        public static int loading_img14 = 2131624963;
        public static int loading_img15 = 2131624964;
        public static int login_icon_arrow_2x = 2131624965;
        public static int mine_bg_3x = 2131624966;
        public static int mine_help_btn_addpic_3x = 2131624967;
        public static int mine_help_btn_deletepic_3x = 2131624968;
        public static int mine_help_btn_send_3x = 2131624969;
        public static int mine_help_btn_sendpic_3x = 2131624970;
        public static int mine_help_img_norecord = 2131624971;
        public static int mine_help_nav_btn_history_3x = 2131624972;
        public static int mine_icon_cellphone = 2131624973;
        public static int mine_icon_edit_3x = 2131624974;
        public static int mine_icon_experience_3x = 2131624975;
        public static int mine_icon_help_3x = 2131624976;
        public static int mine_icon_knowledge_3x = 2131624977;
        public static int mine_icon_knowledge_apply_3x = 2131624978;
        public static int mine_icon_knowledge_directions_3x = 2131624979;
        public static int mine_icon_knowledge_directions_scan_3x = 2131624980;
        public static int mine_icon_red_3x = 2131624981;
        public static int mine_icon_service_3x = 2131624982;

        public static int mine_icon_set = 2131624983;
        public static int mine_icon_set_3x = 2131624984;
        public static int mine_icon_share_3x = 2131624985;
        public static int mine_icon_shop_3x = 2131624986;
        public static int mine_icon_video_guide = 2131624987;
        public static int mine_img_display_block_3x = 2131624988;
        public static int mine_img_display_list_3x = 2131624989;
        public static int mine_img_knowledge_directions_3x = 2131624990;
        public static int mine_img_oldon = 2131624991;
        public static int mine_nav_btn_share_3x = 2131624992;
        public static int mine_red_bg_button_3x = 2131624993;
        public static int mine_red_btn_cooling_3x = 2131624994;
        public static int mine_red_btn_off_3x = 2131624995;
        public static int mine_red_btn_on_3x = 2131624996;
        public static int mine_red_btn_warmingup_3x = 2131624997;
        public static int mine_service_icon_install_3x = 2131624998;
        public static int mine_service_icon_list_3x = 2131624999;
        public static int mine_service_icon_phonenum_3x = 2131625000;
        public static int mine_service_icon_repair_3x = 2131625001;

        public static int mine_service_icon_statement_3x = 2131625002;
        public static int mine_service_img_noaddress = 2131625003;
        public static int mine_service_img_nolist_3x = 2131625004;
        public static int mine_service_list_dot_record_current_3x = 2131625007;
        public static int mine_service_list_icon_destination_3x = 2131625008;
        public static int mine_service_list_icon_important_3x = 2131625009;
        public static int mine_service_list_icon_install_3x = 2131625010;
        public static int mine_service_list_icon_progress_3x = 2131625011;
        public static int mine_service_list_icon_repair_3x = 2131625012;

        public static int mine_service_list_img_center_3x = 2131625013;
        public static int mine_service_list_img_jiayong_3x = 2131625014;
        public static int mine_share_icon_family_3x = 2131625015;
        public static int mine_share_icon_remove_3x = 2131625016;
        public static int mine_share_img_noshare = 2131625017;

        public static int nb_rectangular_a = 2131625019;
        public static int nb_rectangular_b = 2131625020;
        public static int nb_rectangular_c = 2131625021;
        public static int nb_rectangular_d = 2131625022;
        public static int nfc_icon_complete = 2131625023;
        public static int nfc_icon_scanning = 2131625024;
        public static int notice_icon_activity = 2131625025;

        public static int notice_icon_interaction = 2131625026;
        public static int notice_icon_scene = 2131625027;
        public static int notice_icon_system = 2131625028;
        public static int personal_center_img = 2131625029;
        public static int scan_btn_model = 2131625036;
        public static int scan_btn_model_select = 2131625037;
        public static int scan_btn_record = 2131625038;
        public static int scan_btn_record_select = 2131625039;
        public static int scan_btn_scan = 2131625040;
        public static int scan_btn_scan_select = 2131625041;
        public static int scan_icon_light_3x = 2131625042;
        public static int scan_icon_sn_3x = 2131625043;
        public static int scan_pic_counter = 2131625044;

        public static int scan_pic_hang = 2131625045;
        public static int scan_pic_vrv = 2131625046;
        public static int scene_bg_distance = 2131625047;
        public static int scene_btn_display_3x = 2131625048;
        public static int scene_btn_hide_3x = 2131625049;

        public static int scene_btn_play = 2131625050;
        public static int scene_device_icon_nfc = 2131625053;
        public static int scene_icon_action = 2131625078;

        public static int scene_icon_add = 2131625079;

        public static int scene_icon_adddevice = 2131625080;

        public static int scene_icon_delete = 2131625081;

        public static int scene_icon_device_initial = 2131625082;
        public static int scene_icon_hand = 2131625083;

        public static int scene_icon_log = 2131625084;
        public static int scene_icon_log_black = 2131625085;

        public static int scene_icon_outline_3x = 2131625086;

        public static int scene_icon_place = 2131625087;

        public static int scene_icon_time = 2131625088;
        public static int scene_icon_time1 = 2131625089;

        public static int scene_icon_warn = 2131625090;

        public static int scene_icon_warn_more = 2131625091;

        public static int scene_img_noscenelog_3x = 2131625092;
        public static int scene_log_icon_hand_3x = 2131625093;

        public static int scene_log_icon_palce_3x = 2131625094;
        public static int scene_log_icon_time_3x = 2131625095;
        public static int scene_nav_btn_log = 2131625096;

        public static int service_address_icon_edit = 2131625105;

        public static int setting_notice_icon_activity = 2131625110;

        public static int setting_notice_icon_interaction = 2131625111;
        public static int setting_notice_icon_system = 2131625112;
        public static int setting_scene_icon_scene = 2131625113;

        public static int show_pwd = 2131625121;
        public static int start_text_bottom_3x = 2131625122;

        public static int tab_home_selected_v2 = 2131625123;
        public static int tab_home_unselected_v2 = 2131625124;
        public static int tab_mine_selected_v2 = 2131625125;
        public static int tab_mine_unselected_v2 = 2131625126;
        public static int tab_scene_selected_v2 = 2131625127;
        public static int tab_scene_unselected_v2 = 2131625128;
        public static int tab_shop_selected_v2 = 2131625129;
        public static int tab_shop_unselected_v2 = 2131625130;
        public static int tempcontrol_pg1 = 2131625131;
        public static int tempcontrol_pg2 = 2131625132;
        public static int tempcontrol_pg3 = 2131625133;
        public static int tempcontrol_pg4 = 2131625134;
        public static int timg = 2131625135;
        public static int update_btn_off_2x = 2131625136;
        public static int wxmini_share = 2131625161;

        private mipmap() {}

    }

    public static final class string {
        public static int Day = 2131820544;
        public static int Month = 2131820545;
        public static int Year = 2131820546;
        public static int desc_check_mark = 2131821265;

        public static int title_home = 2131821707;
        public static int title_mine = 2131821709;
        public static int title_scene = 2131821710;
        public static int title_shop = 2131821712;

        private string() {}
    }

    public static final class style {
        public static int Animation_Bottom_Dialog = 2131886092;
        public static int BottomDialogs = 2131886318;
        public static int BottomDialogsAnimation = 2131886319;
        public static int ButtonBlueSolid = 2131886325;
        public static int ButtonBlueStroke = 2131886326;
        public static int DividerHorizontal = 2131886337;
        public static int DividerVertical = 2131886338;
        public static int LayoutHorizontal = 2131886344;
        public static int NormalOnOffButton = 2131886369;
        public static int NormalTextView = 2131886370;
        public static int SpaceHorizontal = 2131886440;
        public static int SpaceVertical = 2131886441;
        public static int SuperSuperTextView = 2131886442;
        public static int SuperTextViewDivider = 2131886443;
        public static int SuperTextViewElder = 2131886444;
        public static int SuperTextViewNormal = 2131886445;
        public static int SuperTextViewParent = 2131886446;
        public static int TRM_ANIM_STYLE = 2131886447;
        public static int TitleBarParent = 2131886675;
        public static int TitleBarParentOld = 2131886676;
        public static int TitleBarWhiteSolid = 2131886677;
        public static int TitleBarWhiteSolidNoLeftIcon = 2131886678;
        public static int TitleBarWhiteSolidOld = 2131886679;
        public static int TitleBarWhiteText = 2131886680;

        public static int bottom_dialog = 2131886897;
        public static int tab1 = 2131886916;

        public static int text_config_help = 2131886918;
        public static int text_config_help_blue = 2131886919;

        private style() {}

    }

    public static final class styleable {

        // 自定义,滚图样式
        public static int[] Banner = {R.attr.banner_auto_loop, R.attr.banner_indicator_gravity,
                R.attr.banner_indicator_height, R.attr.banner_indicator_margin,
                R.attr.banner_indicator_marginBottom, R.attr.banner_indicator_marginLeft,
                R.attr.banner_indicator_marginRight, R.attr.banner_indicator_marginTop,
                R.attr.banner_indicator_normal_color, R.attr.banner_indicator_normal_width,
                R.attr.banner_indicator_radius, R.attr.banner_indicator_selected_color,
                R.attr.banner_indicator_selected_width, R.attr.banner_indicator_space,
                R.attr.banner_infinite_loop, R.attr.banner_loop_time, R.attr.banner_orientation,
                R.attr.banner_radius, R.attr.banner_round_bottom_left,
                R.attr.banner_round_bottom_right, R.attr.banner_round_top_left,
                R.attr.banner_round_top_right};
        public static int Banner_banner_auto_loop;
        public static int Banner_banner_indicator_gravity = 1;
        public static int Banner_banner_indicator_height = 2;
        public static int Banner_banner_indicator_margin = 3; // 0x00000003
        public static int Banner_banner_indicator_marginBottom = 4;
        public static int Banner_banner_indicator_marginLeft = 5; // 0x00000005
        public static int Banner_banner_indicator_marginRight = 6; // 0x00000006
        public static int Banner_banner_indicator_marginTop = 7; // 0x00000007
        public static int Banner_banner_indicator_normal_color = 8; // 0x00000008
        public static int Banner_banner_indicator_normal_width = 9; // 0x00000009
        public static int Banner_banner_indicator_radius = 0xa; // 0x0000000a
        public static int Banner_banner_indicator_selected_color = 0xb; // 0x0000000b
        public static int Banner_banner_indicator_selected_width = 0xc; // 0x0000000c
        public static int Banner_banner_indicator_space = 0xd; // 0x0000000d
        public static int Banner_banner_infinite_loop = 0xe; // 0x0000000e
        public static int Banner_banner_loop_time = 0xf; // 0x0000000f
        public static int Banner_banner_orientation = 0x10; // 0x00000010
        public static int Banner_banner_radius = 0x11; // 0x00000011
        public static int Banner_banner_round_bottom_left = 0x12; // 0x00000012
        public static int Banner_banner_round_bottom_right = 0x13; // 0x00000013
        public static int Banner_banner_round_top_left = 0x14; // 0x00000014
        public static int Banner_banner_round_top_right = 0x15; // 0x00000015

        public static int[] DrawableIndicator = {R.attr.normal_drawable, R.attr.selected_drawable};
        public static int DrawableIndicator_normal_drawable = 0;
        public static int DrawableIndicator_selected_drawable = 1; // 0x00000001

        /**
         * 渐变进度条
         */
        public static int[] GradientProgressBar = {R.attr.enable_thumb, R.attr.end_color, R.attr.max,
                R.attr.padding_bottom, R.attr.padding_end, R.attr.padding_start,
                R.attr.padding_top, R.attr.progress, R.attr.start_color, R.attr.thumb_padding,
                R.attr.thumb_radius};
        public static int GradientProgressBar_enable_thumb = 0; // 0x00000000
        public static int GradientProgressBar_end_color = 1; // 0x00000001
        public static int GradientProgressBar_max = 2; // 0x00000002
        public static int GradientProgressBar_padding_bottom = 3; // 0x00000003
        public static int GradientProgressBar_padding_end = 4; // 0x00000004
        public static int GradientProgressBar_padding_start = 5; // 0x00000005
        public static int GradientProgressBar_padding_top = 6; // 0x00000006
        public static int GradientProgressBar_progress = 7; // 0x00000007
        public static int GradientProgressBar_start_color = 8; // 0x00000008
        public static int GradientProgressBar_thumb_padding = 9; // 0x00000009
        public static int GradientProgressBar_thumb_radius = 0xa; // 0x0000000a

        /**
         * 渐变图圈圈
         */
        public static int[] GradientRoundProgress = {R.attr.grp_endColor, R.attr.grp_max,
                R.attr.grp_midColor, R.attr.grp_numSize, R.attr.grp_progressColor,
                R.attr.grp_progressWidth, R.attr.grp_roundColor, R.attr.grp_roundWidth,
                R.attr.grp_startAngle, R.attr.grp_startColor, R.attr.grp_text, R.attr.grp_textColor,
                R.attr.grp_textShow, R.attr.grp_textSize, R.attr.grp_userCustomFont};
        public static int GradientRoundProgress_grp_endColor = 0x00; // 0x00000000
        public static int GradientRoundProgress_grp_max = 0x01; // 0x00000001
        public static int GradientRoundProgress_grp_midColor = 0x02; // 0x00000002
        public static int GradientRoundProgress_grp_numSize = 0x03; // 0x00000003
        public static int GradientRoundProgress_grp_progressColor = 0x04; // 0x00000004
        public static int GradientRoundProgress_grp_progressWidth = 0x05; // 0x00000005
        public static int GradientRoundProgress_grp_roundColor = 0x06; // 0x00000006
        public static int GradientRoundProgress_grp_roundWidth = 0x07; // 0x00000007
        public static int GradientRoundProgress_grp_startAngle = 0x08; // 0x00000008
        public static int GradientRoundProgress_grp_startColor = 0x09; // 0x00000009
        public static int GradientRoundProgress_grp_text = 0x0a; // 0x0000000a
        public static int GradientRoundProgress_grp_textColor = 0x0b; // 0x0000000b
        public static int GradientRoundProgress_grp_textShow = 0x0c; // 0x0000000c
        public static int GradientRoundProgress_grp_textSize = 0x0d; // 0x0000000d
        public static int GradientRoundProgress_grp_userCustomFont = 0x0e; // 0x0000000e

        public static int[] IImageView = {R.attr.yi_img_normal, R.attr.yi_img_pressed,
                R.attr.yi_img_selected, R.attr.yi_img_unable};
        public static int IImageView_yi_img_normal = 0x00;
        public static int IImageView_yi_img_pressed = 0x01; // 0x00000001
        public static int IImageView_yi_img_selected = 0x02; // 0x00000002
        public static int IImageView_yi_img_unable = 0x03; // 0x00000003

        public static int[] ITextView = {R.attr.yi_corners, R.attr.yi_press_enable,
                R.attr.yi_solid_color, R.attr.yi_solid_color_pressed, R.attr.yi_solid_color_selected,
                R.attr.yi_solid_color_unable, R.attr.yi_state_selected, R.attr.yi_stroke_color,
                R.attr.yi_stroke_color_pressed, R.attr.yi_stroke_color_selected,
                R.attr.yi_stroke_color_unable, R.attr.yi_stroke_width, R.attr.yi_text_color_normal,
                R.attr.yi_text_color_pressed, R.attr.yi_text_color_selected};
        public static int ITextView_yi_corners = 0x00;
        public static int ITextView_yi_press_enable = 0x01; // 0x00000001
        public static int ITextView_yi_solid_color = 0x02; // 0x00000002
        public static int ITextView_yi_solid_color_pressed = 0x03; // 0x00000003
        public static int ITextView_yi_solid_color_selected = 0x04; // 0x00000004
        public static int ITextView_yi_solid_color_unable = 0x05; // 0x00000005
        public static int ITextView_yi_state_selected = 0x06; // 0x00000006
        public static int ITextView_yi_stroke_color = 0x07; // 0x00000007
        public static int ITextView_yi_stroke_color_pressed = 0x08; // 0x00000008
        public static int ITextView_yi_stroke_color_selected = 0x09; // 0x00000009
        public static int ITextView_yi_stroke_color_unable = 0x0a; // 0x0000000a
        public static int ITextView_yi_stroke_width = 0x0b; // 0x0000000b
        public static int ITextView_yi_text_color_normal = 0x0c; // 0x0000000c
        public static int ITextView_yi_text_color_pressed = 0x0d; // 0x0000000d
        public static int ITextView_yi_text_color_selected = 0x0e; // 0x0000000e

        public static int[] LoopView = {R.attr.canLoop, R.attr.centerTextColor,
                R.attr.drawItemCount, R.attr.initPosition, R.attr.lineColor,
                R.attr.lineSpacingMultiplier, R.attr.loopTextSize,
                R.attr.npv_AlternativeHint, R.attr.npv_AlternativeTextArrayWithMeasureHint,
                R.attr.npv_AlternativeTextArrayWithoutMeasureHint, R.attr.npv_DividerColor,
                R.attr.npv_DividerHeight, R.attr.npv_DividerMarginLeft,
                R.attr.npv_DividerMarginRight, R.attr.npv_EmptyItemHint,
                R.attr.npv_HintText, R.attr.npv_ItemPaddingHorizontal,
                R.attr.npv_ItemPaddingVertical, R.attr.npv_MarginEndOfHint,
                R.attr.npv_MarginStartOfHint, R.attr.npv_MaxValue, R.attr.npv_MinValue,
                R.attr.npv_RespondChangeInMainThread, R.attr.npv_RespondChangeOnDetached,
                R.attr.npv_ShowCount, R.attr.npv_ShowDivider, R.attr.npv_TextArray,
                R.attr.npv_TextColorHint, R.attr.npv_TextColorNormal,
                R.attr.npv_TextColorSelected, R.attr.npv_TextEllipsize,
                R.attr.npv_TextSizeHint, R.attr.npv_TextSizeNormal, R.attr.npv_TextSizeSelected,
                R.attr.npv_WrapSelectorWheel, R.attr.topBottomTextColor, R.attr.view_gravity};
        public static int LoopView_canLoop = 0x00;
        public static int LoopView_centerTextColor = 0x01; // 0x00000001
        public static int LoopView_drawItemCount = 0x02; // 0x00000002
        public static int LoopView_initPosition = 0x03; // 0x00000003
        public static int LoopView_lineColor = 0x04; // 0x00000004
        public static int LoopView_lineSpacingMultiplier = 0x05; // 0x00000005
        public static int LoopView_loopTextSize = 0x06; // 0x00000006
        public static int LoopView_npv_AlternativeHint = 0x07; // 0x00000007
        public static int LoopView_npv_AlternativeTextArrayWithMeasureHint = 0x08;
        public static int LoopView_npv_AlternativeTextArrayWithoutMeasureHint = 0x09;
        public static int LoopView_npv_DividerColor = 0x0a; // 0x0000000a
        public static int LoopView_npv_DividerHeight = 0x0b; // 0x0000000b
        public static int LoopView_npv_DividerMarginLeft = 0x0c; // 0x0000000c
        public static int LoopView_npv_DividerMarginRight = 0x0d; // 0x0000000d
        public static int LoopView_npv_EmptyItemHint = 0x0e; // 0x0000000e
        public static int LoopView_npv_HintText = 0x0f; // 0x0000000f
        public static int LoopView_npv_ItemPaddingHorizontal = 0x10;
        public static int LoopView_npv_ItemPaddingVertical = 0x11; // 0x00000011
        public static int LoopView_npv_MarginEndOfHint = 0x12; // 0x00000012
        public static int LoopView_npv_MarginStartOfHint = 0x13; // 0x00000013
        public static int LoopView_npv_MaxValue = 0x14; // 0x00000014
        /**
         * 最小值
         */
        public static int LoopView_npv_MinValue = 0x15; // 0x00000015
        public static int LoopView_npv_RespondChangeInMainThread = 0x16;
        public static int LoopView_npv_RespondChangeOnDetached = 0x17; // 0x00000017
        public static int LoopView_npv_ShowCount = 0x18; // 0x00000018
        public static int LoopView_npv_ShowDivider = 0x19; // 0x00000019
        public static int LoopView_npv_TextArray = 0x1a; // 0x0000001a
        public static int LoopView_npv_TextColorHint = 0x1b; // 0x0000001b
        public static int LoopView_npv_TextColorNormal = 0x1c; // 0x0000001c
        public static int LoopView_npv_TextColorSelected = 0x1d; // 0x0000001d
        public static int LoopView_npv_TextEllipsize = 0x1e; // 0x0000001e
        public static int LoopView_npv_TextSizeHint = 0x1f; // 0x0000001f
        public static int LoopView_npv_TextSizeNormal = 0x20; // 0x00000020
        public static int LoopView_npv_TextSizeSelected = 0x21; // 0x00000021
        public static int LoopView_npv_WrapSelectorWheel = 0x22; // 0x00000022
        public static int LoopView_topBottomTextColor = 0x23; // 0x00000023
        public static int LoopView_view_gravity = 0x24; // 0x00000024

        /**
         * 自定义ScrollView
         */
        public static int[] MaxHeightScrollView = {R.attr.max_height};
        public static int MaxHeightScrollView_max_height;

        public static int[] MineBigIcon = {R.attr.mine_big_icon_image, R.attr.mine_big_icon_text,
                R.attr.mine_big_icon_text_size};
        public static int MineBigIcon_mine_big_icon_image = 0x00;
        public static int MineBigIcon_mine_big_icon_text = 0x01;
        public static int MineBigIcon_mine_big_icon_text_size = 0x02;

        public static int[] MineBigItem = {R.attr.mine_big_item_image, R.attr.mine_big_item_image2, R.attr.mine_big_item_image2_height, R.attr.mine_big_item_image2_width, R.attr.mine_big_item_image_height, R.attr.mine_big_item_image_width, R.attr.mine_big_item_line,
                R.attr.mine_big_item_text, R.attr.mine_big_item_text2, R.attr.mine_big_item_text2_size, R.attr.mine_big_item_text_size};
        public static int MineBigItem_mine_big_item_image = 0x00;
        public static int MineBigItem_mine_big_item_image2 = 0x01;
        public static int MineBigItem_mine_big_item_image2_height = 0x02;
        public static int MineBigItem_mine_big_item_image2_width = 0x03;
        public static int MineBigItem_mine_big_item_image_height = 0x04;
        public static int MineBigItem_mine_big_item_image_width = 0x05;
        public static int MineBigItem_mine_big_item_line = 0x06;
        public static int MineBigItem_mine_big_item_text = 0x07;
        public static int MineBigItem_mine_big_item_text2 = 0x08;
        public static int MineBigItem_mine_big_item_text2_size = 0x09;
        public static int MineBigItem_mine_big_item_text_size = 0x0a;

        public static int[] MineTextSwitchWidget = {R.attr.mine_switch_on, R.attr.mine_switch_show_diviter, R.attr.mine_switch_text};
        public static int MineTextSwitchWidget_mine_switch_on = 0x00;
        public static int MineTextSwitchWidget_mine_switch_show_diviter = 0x01;
        public static int MineTextSwitchWidget_mine_switch_text = 0x02;

        /**
         * qmui
         */
        public static int[] QMUICollapsingTopBarLayout = {
                R.attr.qmui_collapsedTitleGravity, R.attr.qmui_collapsedTitleTextAppearance, R.attr.qmui_contentScrim, R.attr.qmui_expandedTitleGravity, R.attr.qmui_expandedTitleMargin, R.attr.qmui_expandedTitleMarginBottom, R.attr.qmui_expandedTitleMarginEnd, R.attr.qmui_expandedTitleMarginStart,
                R.attr.qmui_expandedTitleMarginTop, R.attr.qmui_expandedTitleTextAppearance, R.attr.qmui_scrimAnimationDuration,R.attr.qmui_scrimVisibleHeightTrigger, R.attr.qmui_statusBarScrim, R.attr.qmui_title, R.attr.qmui_titleEnabled, R.attr.qmui_topBarId};

        public static int[] QMUICollapsingTopBarLayout_Layout = {R.attr.qmui_layout_collapseMode, R.attr.qmui_layout_collapseParallaxMultiplier};
        public static int QMUICollapsingTopBarLayout_Layout_qmui_layout_collapseMode = 0x00;
        public static int QMUICollapsingTopBarLayout_Layout_qmui_layout_collapseParallaxMultiplier = 0x01;
        public static int QMUICollapsingTopBarLayout_qmui_collapsedTitleGravity = 0x00;
        /**
         * The text appearance of the collapsed titles.
         */
        public static int QMUICollapsingTopBarLayout_qmui_collapsedTitleTextAppearance = 0x01;
        /**
         * A drawable to use as a scrim when the view is entering or leaving a collapsed state.
         */
        public static int QMUICollapsingTopBarLayout_qmui_contentScrim = 0x02;
        public static int QMUICollapsingTopBarLayout_qmui_expandedTitleGravity = 0x03;
        /**
         * The margin additional offset to apply to the expanded title.
         */
        public static int QMUICollapsingTopBarLayout_qmui_expandedTitleMargin = 0x04;

        public static int QMUICollapsingTopBarLayout_qmui_expandedTitleMarginBottom = 0x05;

        public static int QMUICollapsingTopBarLayout_qmui_expandedTitleMarginEnd = 0x06;

        public static int QMUICollapsingTopBarLayout_qmui_expandedTitleMarginStart = 0x07;

        public static int QMUICollapsingTopBarLayout_qmui_expandedTitleMarginTop = 0x08;

        public static int QMUICollapsingTopBarLayout_qmui_expandedTitleTextAppearance = 0x09;
        /**
         * The animation duration for scrim.
         */
        public static int QMUICollapsingTopBarLayout_qmui_scrimAnimationDuration = 0x0a;
        /**
         * The visible height trigger for scrim.
         */
        public static int QMUICollapsingTopBarLayout_qmui_scrimVisibleHeightTrigger = 0x0b;
        /**
         * A drawable to use as a scrim for the status bar.
         */
        public static int QMUICollapsingTopBarLayout_qmui_statusBarScrim = 0x0c;
        /**
         * The title to use in this view.
         */
        public static int QMUICollapsingTopBarLayout_qmui_title = 0x0d;
        /**
         * Whether the title is handled in this view.
         */
        public static int QMUICollapsingTopBarLayout_qmui_titleEnabled = 0x0e;
        public static int QMUICollapsingTopBarLayout_qmui_topBarId = 0x0f;

        public static int[] QMUICommonListItemView = {
                R.attr.qmui_accessory_type, R.attr.qmui_commonList_detailColor, R.attr.qmui_commonList_titleColor, R.attr.qmui_orientation};
        public static int QMUICommonListItemView_qmui_accessory_type = 0x00;

        public static int QMUICommonListItemView_qmui_commonList_detailColor = 0x01;

        public static int QMUICommonListItemView_qmui_commonList_titleColor = 0x02;

        public static int QMUICommonListItemView_qmui_orientation = 0x03;

        /**
         * qmuiemptyview
         */
        public static int[] QMUIEmptyView = {
                R.attr.qmui_btn_text, R.attr.qmui_detail_text, R.attr.qmui_show_loading, R.attr.qmui_title_text};
        /**
         * The text to display on the button of an empty view.
         */
        public static int QMUIEmptyView_qmui_btn_text = 0x00;
        /**
         * The detail text to display on an empty view.
         */
        public static int QMUIEmptyView_qmui_detail_text = 0x01;
        /**
         * Whether to show the loading view of an empty view.
         */
        public static int QMUIEmptyView_qmui_show_loading = 0x02;
        /**
         * The title text to display on an empty view.
         */
        public static int QMUIEmptyView_qmui_title_text = 0x03;

        public static int[] QMUIFloatLayout = {
                android.R.attr.gravity, android.R.attr.maxLines, R.attr.qmui_childHorizontalSpacing, R.attr.qmui_childVerticalSpacing, R.attr.qmui_maxNumber};
        public static int QMUIFloatLayout_android_gravity = 0x00;

        public static int QMUIFloatLayout_android_maxLines = 0x01;

        public static int QMUIFloatLayout_qmui_childHorizontalSpacing = 0x02;

        public static int QMUIFloatLayout_qmui_childVerticalSpacing = 0x03;

        public static int QMUIFloatLayout_qmui_maxNumber = 0x04;

        /**
         * 对 字号的控制
         */
        public static int[] QMUIFontFitTextView = {
                R.attr.qmui_maxTextSize, R.attr.qmui_minTextSize};
        public static int QMUIFontFitTextView_qmui_maxTextSize = 0x00;

        public static int QMUIFontFitTextView_qmui_minTextSize = 0x01;

        public static int[] QMUIGroupListView = {
                R.attr.separatorStyle};
        public static int QMUIGroupListView_separatorStyle;

        public static int[] QMUILayout = {
                android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight, R.attr.qmui_borderColor, R.attr.qmui_borderWidth, R.attr.qmui_bottomDividerColor, R.attr.qmui_bottomDividerHeight, R.attr.qmui_bottomDividerInsetLeft,
                R.attr.qmui_bottomDividerInsetRight, R.attr.qmui_hideRadiusSide, R.attr.qmui_leftDividerColor, R.attr.qmui_leftDividerInsetBottom, R.attr.qmui_leftDividerInsetTop, R.attr.qmui_leftDividerWidth, R.attr.qmui_outerNormalColor, R.attr.qmui_outlineExcludePadding,
                R.attr.qmui_outlineInsetBottom, R.attr.qmui_outlineInsetLeft, R.attr.qmui_outlineInsetRight, R.attr.qmui_outlineInsetTop, R.attr.qmui_radius, R.attr.qmui_rightDividerColor, R.attr.qmui_rightDividerInsetBottom, R.attr.qmui_rightDividerInsetTop,
                R.attr.qmui_rightDividerWidth, R.attr.qmui_shadowAlpha, R.attr.qmui_shadowElevation, R.attr.qmui_showBorderOnlyBeforeL, R.attr.qmui_topDividerColor, R.attr.qmui_topDividerHeight, R.attr.qmui_topDividerInsetLeft, R.attr.qmui_topDividerInsetRight,
                R.attr.qmui_useThemeGeneralShadowElevation};

        public static int QMUILayout_android_maxHeight = 0x01;

        public static int QMUILayout_android_maxWidth = 0x00;

        public static int QMUILayout_android_minHeight = 0x03;

        public static int QMUILayout_android_minWidth = 0x02;

        public static int QMUILayout_qmui_borderColor = 0x04;

        public static int QMUILayout_qmui_borderWidth = 0x05;

        public static int QMUILayout_qmui_bottomDividerColor = 0x06;

        public static int QMUILayout_qmui_bottomDividerHeight = 0x07;

        public static int QMUILayout_qmui_bottomDividerInsetLeft = 0x08;

        public static int QMUILayout_qmui_bottomDividerInsetRight = 0x09;

        public static int QMUILayout_qmui_hideRadiusSide = 0x0a;

        public static int QMUILayout_qmui_leftDividerColor = 0x0b;

        public static int QMUILayout_qmui_leftDividerInsetBottom = 0x0c;

        public static int QMUILayout_qmui_leftDividerInsetTop = 0x0d;

        public static int QMUILayout_qmui_leftDividerWidth = 0x0e;

        public static int QMUILayout_qmui_outerNormalColor = 0x0f;

        public static int QMUILayout_qmui_outlineExcludePadding = 0x10;

        public static int QMUILayout_qmui_outlineInsetBottom = 0x11;

        public static int QMUILayout_qmui_outlineInsetLeft = 0x12;

        public static int QMUILayout_qmui_outlineInsetRight = 0x13;

        public static int QMUILayout_qmui_outlineInsetTop = 0x14;

        public static int QMUILayout_qmui_radius = 0x15;

        public static int QMUILayout_qmui_rightDividerColor = 0x16;

        public static int QMUILayout_qmui_rightDividerInsetBottom = 0x17;

        public static int QMUILayout_qmui_rightDividerInsetTop = 0x18;

        public static int QMUILayout_qmui_rightDividerWidth = 0x19;

        public static int QMUILayout_qmui_shadowAlpha = 0x1a;

        public static int QMUILayout_qmui_shadowElevation = 0x1b;

        public static int QMUILayout_qmui_showBorderOnlyBeforeL = 0x1c;

        public static int QMUILayout_qmui_topDividerColor = 0x1d;

        public static int QMUILayout_qmui_topDividerHeight = 0x1e;

        public static int QMUILayout_qmui_topDividerInsetLeft = 0x1f;

        public static int QMUILayout_qmui_topDividerInsetRight = 0x20;

        public static int QMUILayout_qmui_useThemeGeneralShadowElevation = 0x21;

        /**
         * 文本视图
         */
        public static int[] QMUILinkTextView = {R.attr.qmui_linkBackgroundColor, R.attr.qmui_linkTextColor};

        public static int QMUILinkTextView_qmui_linkBackgroundColor = 0x00;

        public static int QMUILinkTextView_qmui_linkTextColor = 0x01;

        public static int[] QMUILoadingView = {android.R.attr.color, R.attr.qmui_loading_view_size};
        public static int QMUILoadingView_android_color = 0x00;
        public static int QMUILoadingView_qmui_loading_view_size = 0x01;



        public static int[] QMUIPriorityLinearLayout_Layout = {
                R.attr.qmui_layout_miniContentProtectionSize, R.attr.qmui_layout_priority};
        public static int QMUIPriorityLinearLayout_Layout_qmui_layout_miniContentProtectionSize = 0x00;

        public static int QMUIPriorityLinearLayout_Layout_qmui_layout_priority = 0x01;

        //显示进度条的当前状态
        public static int[] QMUIProgressBar = {
                android.R.attr.textSize, android.R.attr.textColor, R.attr.qmui_background_color, R.attr.qmui_max_value, R.attr.qmui_progress_color, R.attr.qmui_stroke_round_cap, R.attr.qmui_stroke_width, R.attr.qmui_type, R.attr.qmui_value};
        public static int QMUIProgressBar_android_textColor = 0x01;

        public static int QMUIProgressBar_android_textSize = 0x00;

        public static int QMUIProgressBar_qmui_background_color = 0x02;

        public static int QMUIProgressBar_qmui_max_value = 0x03;

        public static int QMUIProgressBar_qmui_progress_color = 0x04;

        public static int QMUIProgressBar_qmui_stroke_round_cap = 0x05;

        public static int QMUIProgressBar_qmui_stroke_width = 0x06;
        public static int QMUIProgressBar_qmui_type = 0x07;
        public static int QMUIProgressBar_qmui_value = 0x08;

        public static int[] QMUIPullRefreshLayout = {
                R.attr.qmui_auto_calculate_refresh_end_offset, R.attr.qmui_auto_calculate_refresh_init_offset, R.attr.qmui_equal_target_refresh_offset_to_refresh_view_height, R.attr.qmui_refresh_end_offset, R.attr.qmui_refresh_init_offset, R.attr.qmui_target_init_offset, R.attr.qmui_target_refresh_offset};
        public static int QMUIPullRefreshLayout_qmui_auto_calculate_refresh_end_offset = 0x00;
        public static int QMUIPullRefreshLayout_qmui_auto_calculate_refresh_init_offset = 0x01;
        public static int QMUIPullRefreshLayout_qmui_equal_target_refresh_offset_to_refresh_view_height = 0x02;
        public static int QMUIPullRefreshLayout_qmui_refresh_end_offset = 0x03;
        public static int QMUIPullRefreshLayout_qmui_refresh_init_offset = 0x04;
        public static int QMUIPullRefreshLayout_qmui_target_init_offset = 0x05;
        public static int QMUIPullRefreshLayout_qmui_target_refresh_offset = 0x06;

        public static int[] QMUIQQFaceView = {
                android.R.attr.textSize, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.maxLines, android.R.attr.singleLine, android.R.attr.lineSpacingExtra, R.attr.qmui_more_action_color, R.attr.qmui_more_action_text, R.attr.qmui_special_drawable_padding};
        public static int QMUIQQFaceView_android_ellipsize = 0x02;
        public static int QMUIQQFaceView_android_lineSpacingExtra = 0x07;
        public static int QMUIQQFaceView_android_maxLines = 0x05;
        public static int QMUIQQFaceView_android_maxWidth = 0x03;
        public static int QMUIQQFaceView_android_singleLine = 0x06;
        public static int QMUIQQFaceView_android_text = 0x04;
        public static int QMUIQQFaceView_android_textColor = 0x01;
        public static int QMUIQQFaceView_android_textSize = 0x00;
        public static int QMUIQQFaceView_qmui_more_action_color = 0x08;
        public static int QMUIQQFaceView_qmui_more_action_text = 0x09;
        public static int QMUIQQFaceView_qmui_special_drawable_padding = 0x0a;

        public static int[] QMUIRadiusImageView = {R.attr.qmui_border_color, R.attr.qmui_border_width, R.attr.qmui_corner_radius, R.attr.qmui_is_circle, R.attr.qmui_is_oval, R.attr.qmui_is_touch_select_mode_enabled, R.attr.qmui_selected_border_color, R.attr.qmui_selected_border_width, R.attr.qmui_selected_mask_color};
        public static int QMUIRadiusImageView_qmui_border_color = 0x00;
        public static int QMUIRadiusImageView_qmui_border_width = 0x01;
        public static int QMUIRadiusImageView_qmui_corner_radius = 0x02;
        public static int QMUIRadiusImageView_qmui_is_circle = 0x03;
        public static int QMUIRadiusImageView_qmui_is_oval = 0x04;
        public static int QMUIRadiusImageView_qmui_is_touch_select_mode_enabled = 0x05;
        public static int QMUIRadiusImageView_qmui_selected_border_color = 0x06;
        public static int QMUIRadiusImageView_qmui_selected_border_width = 0x07;
        public static int QMUIRadiusImageView_qmui_selected_mask_color = 0x08;

        public static int[] QMUIRoundButton = {R.attr.qmui_backgroundColor, R.attr.qmui_borderColor, R.attr.qmui_borderWidth, R.attr.qmui_isRadiusAdjustBounds, R.attr.qmui_radius, R.attr.qmui_radiusBottomLeft, R.attr.qmui_radiusBottomRight, R.attr.qmui_radiusTopLeft, R.attr.qmui_radiusTopRight};
        public static int QMUIRoundButton_qmui_backgroundColor = 0x00;
        public static int QMUIRoundButton_qmui_borderColor = 0x01;
        public static int QMUIRoundButton_qmui_borderWidth = 0x02;
        public static int QMUIRoundButton_qmui_isRadiusAdjustBounds = 0x03;
        public static int QMUIRoundButton_qmui_radius = 0x04;
        public static int QMUIRoundButton_qmui_radiusBottomLeft = 0x05;
        public static int QMUIRoundButton_qmui_radiusBottomRight = 0x06;
        public static int QMUIRoundButton_qmui_radiusTopLeft = 0x07;
        public static int QMUIRoundButton_qmui_radiusTopRight = 0x08;

        public static int[] QMUIRoundFrameLayout = {R.attr.qmui_backgroundColor, R.attr.qmui_borderColor, R.attr.qmui_borderWidth, R.attr.qmui_isRadiusAdjustBounds, R.attr.qmui_radius, R.attr.qmui_radiusBottomLeft, R.attr.qmui_radiusBottomRight, R.attr.qmui_radiusTopLeft, R.attr.qmui_radiusTopRight};
        public static int QMUIRoundFrameLayout_qmui_backgroundColor = 0x00;
        public static int QMUIRoundFrameLayout_qmui_borderColor = 0x01;
        public static int QMUIRoundFrameLayout_qmui_borderWidth = 0x02;
        public static int QMUIRoundFrameLayout_qmui_isRadiusAdjustBounds = 0x03;
        public static int QMUIRoundFrameLayout_qmui_radius = 0x04;
        public static int QMUIRoundFrameLayout_qmui_radiusBottomLeft = 0x05;
        public static int QMUIRoundFrameLayout_qmui_radiusBottomRight = 0x06;
        public static int QMUIRoundFrameLayout_qmui_radiusTopLeft = 0x07;
        public static int QMUIRoundFrameLayout_qmui_radiusTopRight = 0x08;

        public static int[] QMUIRoundLinearLayout = {R.attr.qmui_backgroundColor, R.attr.qmui_borderColor, R.attr.qmui_borderWidth, R.attr.qmui_isRadiusAdjustBounds, R.attr.qmui_radius, R.attr.qmui_radiusBottomLeft, R.attr.qmui_radiusBottomRight, R.attr.qmui_radiusTopLeft, R.attr.qmui_radiusTopRight};
        public static int QMUIRoundLinearLayout_qmui_backgroundColor = 0x00;
        public static int QMUIRoundLinearLayout_qmui_borderColor = 0x01;
        public static int QMUIRoundLinearLayout_qmui_borderWidth = 0x02;
        public static int QMUIRoundLinearLayout_qmui_isRadiusAdjustBounds = 0x03;
        public static int QMUIRoundLinearLayout_qmui_radius = 0x04;
        public static int QMUIRoundLinearLayout_qmui_radiusBottomLeft = 0x05;
        public static int QMUIRoundLinearLayout_qmui_radiusBottomRight = 0x06;
        public static int QMUIRoundLinearLayout_qmui_radiusTopLeft = 0x07;
        public static int QMUIRoundLinearLayout_qmui_radiusTopRight = 0x08;

        public static int[] QMUIRoundRelativeLayout = {R.attr.qmui_backgroundColor, R.attr.qmui_borderColor, R.attr.qmui_borderWidth, R.attr.qmui_isRadiusAdjustBounds, R.attr.qmui_radius, R.attr.qmui_radiusBottomLeft, R.attr.qmui_radiusBottomRight, R.attr.qmui_radiusTopLeft, R.attr.qmui_radiusTopRight};
        public static int QMUIRoundRelativeLayout_qmui_backgroundColor = 0x00;
        public static int QMUIRoundRelativeLayout_qmui_borderColor = 0x01;
        public static int QMUIRoundRelativeLayout_qmui_borderWidth = 0x02;
        public static int QMUIRoundRelativeLayout_qmui_isRadiusAdjustBounds = 0x03;
        public static int QMUIRoundRelativeLayout_qmui_radius = 0x04;
        public static int QMUIRoundRelativeLayout_qmui_radiusBottomLeft = 0x05;
        public static int QMUIRoundRelativeLayout_qmui_radiusBottomRight = 0x06;
        public static int QMUIRoundRelativeLayout_qmui_radiusTopLeft = 0x07;
        public static int QMUIRoundRelativeLayout_qmui_radiusTopRight = 0x08;

        public static int[] QMUITabSegment = {
                android.R.attr.textSize, R.attr.qmui_tab_has_indicator, R.attr.qmui_tab_icon_position, R.attr.qmui_tab_indicator_height, R.attr.qmui_tab_indicator_top, R.attr.qmui_tab_mode, R.attr.qmui_tab_space, R.attr.qmui_tab_typeface_provider};
        public static int QMUITabSegment_android_textSize = 0x00;
        public static int QMUITabSegment_qmui_tab_has_indicator = 0x01;
        public static int QMUITabSegment_qmui_tab_icon_position = 0x02;
        public static int QMUITabSegment_qmui_tab_indicator_height = 0x03;
        public static int QMUITabSegment_qmui_tab_indicator_top = 0x04;
        public static int QMUITabSegment_qmui_tab_mode = 0x05;
        public static int QMUITabSegment_qmui_tab_space = 0x06;
        public static int QMUITabSegment_qmui_tab_typeface_provider = 0x07;

        public static int[] QMUITextAppearance = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, R.attr.textAllCaps};
        //阴影颜色
        public static int QMUITextAppearance_android_shadowColor = 0x05;
        //在X轴上，阴影偏移量
        public static int QMUITextAppearance_android_shadowDx = 0x06;
        //在Y轴上，阴影偏移量
        public static int QMUITextAppearance_android_shadowDy = 0x07;
        //阴影半径
        public static int QMUITextAppearance_android_shadowRadius = 0x08;
        //字体颜色
        public static int QMUITextAppearance_android_textColor = 0x03;
        //hint  字体颜色
        public static int QMUITextAppearance_android_textColorHint = 0x04;
        //文字大小
        public static int QMUITextAppearance_android_textSize = 0x00;
        //字体样式
        public static int QMUITextAppearance_android_textStyle = 0x02;
        //字体
        public static int QMUITextAppearance_android_typeface = 0x01;
        public static int QMUITextAppearance_textAllCaps = 0x09;

        //topbar
        public static int[] QMUITopBar = {
                R.attr.qmui_topbar_bg_color, R.attr.qmui_topbar_image_btn_height, R.attr.qmui_topbar_image_btn_width, R.attr.qmui_topbar_left_back_drawable_id, R.attr.qmui_topbar_need_separator, R.attr.qmui_topbar_separator_color, R.attr.qmui_topbar_separator_height, R.attr.qmui_topbar_subtitle_color, R.attr.qmui_topbar_subtitle_text_size, R.attr.qmui_topbar_text_btn_color_state_list, R.attr.qmui_topbar_text_btn_padding_horizontal, R.attr.qmui_topbar_text_btn_text_size, R.attr.qmui_topbar_title_color, R.attr.qmui_topbar_title_container_padding_horizontal, R.attr.qmui_topbar_title_gravity, R.attr.qmui_topbar_title_margin_horizontal_when_no_btn_aside, R.attr.qmui_topbar_title_text_size, R.attr.qmui_topbar_title_text_size_with_subtitle};
        public static int QMUITopBar_qmui_topbar_bg_color = 0x00;
        public static int QMUITopBar_qmui_topbar_image_btn_height = 0x01;
        public static int QMUITopBar_qmui_topbar_image_btn_width = 0x02;
        public static int QMUITopBar_qmui_topbar_left_back_drawable_id = 0x03;
        public static int QMUITopBar_qmui_topbar_need_separator = 0x04;
        public static int QMUITopBar_qmui_topbar_separator_color = 0x05;
        public static int QMUITopBar_qmui_topbar_separator_height = 0x06;
        public static int QMUITopBar_qmui_topbar_subtitle_color = 0x07;
        public static int QMUITopBar_qmui_topbar_subtitle_text_size = 0x08;
        public static int QMUITopBar_qmui_topbar_text_btn_color_state_list = 0x09;
        public static int QMUITopBar_qmui_topbar_text_btn_padding_horizontal = 0x0a;
        public static int QMUITopBar_qmui_topbar_text_btn_text_size = 0x0b;
        public static int QMUITopBar_qmui_topbar_title_color = 0x0c;
        public static int QMUITopBar_qmui_topbar_title_container_padding_horizontal = 0x0d;
        public static int QMUITopBar_qmui_topbar_title_gravity = 0x0e;
        public static int QMUITopBar_qmui_topbar_title_margin_horizontal_when_no_btn_aside = 0x0f;
        public static int QMUITopBar_qmui_topbar_title_text_size = 0x10;
        public static int QMUITopBar_qmui_topbar_title_text_size_with_subtitle = 0x11;

        /**
         * 侧滑列表样式
         */
        public static int[] SlideListView = {R.attr.slideAnimationTime, R.attr.slideLeftAction, R.attr.slideMode, R.attr.slideRightAction};
        public static int SlideListView_slideAnimationTime = 0x00;
        public static int SlideListView_slideLeftAction = 0x01;
        public static int SlideListView_slideMode = 0x02;
        public static int SlideListView_slideRightAction = 0x03;

        public static int[] SuperTextView = {R.attr.sCenterTextColor, R.attr.sCenterTextSize, R.attr.sCenterTextString, R.attr.sDividerLineColor, R.attr.sDividerLineHeight, R.attr.sDividerLineMargin, R.attr.sDividerLineType, R.attr.sLeftBottomTextColor,
                R.attr.sLeftBottomTextMarginLeft, R.attr.sLeftBottomTextMarginTop, R.attr.sLeftBottomTextSize, R.attr.sLeftBottomTextString, R.attr.sLeftDivideHeight, R.attr.sLeftIconMarginLeft, R.attr.sLeftIconRes, R.attr.sLeftIconSize, R.attr.sLeftTextColor,
                R.attr.sLeftTextMarginLeft, R.attr.sLeftTextSize, R.attr.sLeftTextString, R.attr.sLeftTopTextColor, R.attr.sLeftTopTextMarginLeft, R.attr.sLeftTopTextSize, R.attr.sLeftTopTextString, R.attr.sRightCheckBoxMarginRight, R.attr.sRightIconMarginRight,
                R.attr.sRightIconRes, R.attr.sRightIconSize, R.attr.sRightTextColor, R.attr.sRightTextEllipse, R.attr.sRightTextMarginRight, R.attr.sRightTextMaxEms, R.attr.sRightTextSize, R.attr.sRightTextString, R.attr.sSecondRightIconMarginLeft,
                R.attr.sSecondRightIconMarginRight, R.attr.sSecondRightIconRes, R.attr.sSecondRightIconSize, R.attr.sSecondRightTVMarginRight, R.attr.sSecondRightTextColor, R.attr.sSecondRightTextSize, R.attr.sSecondRightTextString, R.attr.sThirdRightIconMarginRight,
                R.attr.sThirdRightIconRes, R.attr.sThirdRightIconSize, R.attr.sUseRipple, R.attr.sleftIconWidth,R.attr.sleftTextMaxWidth,R.attr.srightTextMaxWidth};

        public static int SuperTextView_sCenterTextColor = 0x00;
        public static int SuperTextView_sCenterTextSize = 0x01;
        public static int SuperTextView_sCenterTextString = 0x02;
        public static int SuperTextView_sDividerLineColor = 0x03; // 分割线的颜色
        public static int SuperTextView_sDividerLineHeight = 0x04; // 分割线的高度
        public static int SuperTextView_sDividerLineMargin = 0x05; // 分割线的margin
        public static int SuperTextView_sDividerLineType = 0x06; // 分割线的布局，none,left,right,all
        public static int SuperTextView_sLeftBottomTextColor = 0x07; // 左下文字的颜色
        public static int SuperTextView_sLeftBottomTextMarginLeft = 0x08; // 左下边栏标题距离左边的距离
        public static int SuperTextView_sLeftBottomTextMarginTop = 0x09; // 底部文字布局距离leftView的距离
        public static int SuperTextView_sLeftBottomTextSize = 0x0a; // 左下文字的大小
        public static int SuperTextView_sLeftBottomTextString = 0x0b; // 左下文字的内容
        public static int SuperTextView_sLeftDivideHeight = 0x0c; // 左边的分割线的高度
        public static int SuperTextView_sLeftIconMarginLeft = 0x0d; // 左边图片距离左边的距离
        public static int SuperTextView_sLeftIconRes = 0x0e; // 左边图片的资源
        public static int SuperTextView_sLeftIconSize = 0x0f; // 左边图片的大小
        public static int SuperTextView_sLeftTextColor = 0x10; // 左边文字的颜色
        public static int SuperTextView_sLeftTextMarginLeft = 0x11; // 左边文字距离左边的距离
        public static int SuperTextView_sLeftTextSize = 0x12; // 左边文字的大小
        public static int SuperTextView_sLeftTextString = 0x13; // 左边文字的内容
        public static int SuperTextView_sLeftTopTextColor = 0x14; // 左上文字的颜色
        public static int SuperTextView_sLeftTopTextMarginLeft = 0x15; // 左上边栏标题距离左边的距离
        public static int SuperTextView_sLeftTopTextSize = 0x16; // 左上文字的大小
        public static int SuperTextView_sLeftTopTextString = 0x17; // 左上文字的内容
        public static int SuperTextView_sRightCheckBoxMarginRight = 0x18; // 右边Checkbox距离后面的距离
        public static int SuperTextView_sRightIconMarginRight = 0x19; // 右边图片距离后面的距离
        public static int SuperTextView_sRightIconRes = 0x1a; // 右边图片的资源
        public static int SuperTextView_sRightIconSize = 0x1b; // 右边图片的大小
        public static int SuperTextView_sRightTextColor = 0x1c; // 右边文字的颜色
        public static int SuperTextView_sRightTextEllipse = 0x1d;
        public static int SuperTextView_sRightTextMarginRight = 0x1e; // 右边文字距离后面右边的距离
        public static int SuperTextView_sRightTextMaxEms = 0x1f; // 右边文字的最大宽度
        public static int SuperTextView_sRightTextSize = 0x20; // 右边文字的大小
        public static int SuperTextView_sRightTextString = 0x21; // 右边文字的内容
        public static int SuperTextView_sSecondRightIconMarginLeft = 0x22;             // 第二个右边图片距离最后一个图片的距离
        public static int SuperTextView_sSecondRightIconMarginRight = 0x23;             // 第二个右边图片距离后面右边的距离
        public static int SuperTextView_sSecondRightIconRes = 0x24;             // 第二个右边图片的资源
        public static int SuperTextView_sSecondRightIconSize = 0x25;             // 第二个右边图片的大小
        public static int SuperTextView_sSecondRightTVMarginRight = 0x26;             // 第二个右边文字距离后面最后一个控件的距离
        public static int SuperTextView_sSecondRightTextColor = 0x27;             // 第二个右边文字的颜色
        public static int SuperTextView_sSecondRightTextSize = 0x28;             // 第二个右边文字的大小
        public static int SuperTextView_sSecondRightTextString = 0x29;             // 第二个右边文字的内容
        public static int SuperTextView_sThirdRightIconMarginRight = 0x2a;             // 第三个右边图片距离后面右边的距离
        public static int SuperTextView_sThirdRightIconRes = 0x2b;             // 第三个右边图片的资源
        public static int SuperTextView_sThirdRightIconSize = 0x2c;             // 第三个右边图片的大小
        public static int SuperTextView_sUseRipple = 0x2d; //是否需要波纹效果
        public static int SuperTextView_sleftIconWidth = 0x2e;
        public static int SuperTextView_sleftTextMaxWidth = 0x2f;
        public static int SuperTextView_srightTextMaxWidth = 0x30;

        //titlebar
        public static int[] SuperTitlebar = {R.attr.stCenterTVMaxWidth, R.attr.stCenterTextColor, R.attr.stCenterTextSize, R.attr.stCenterTextStoke, R.attr.stCenterTextString, R.attr.stLeftIconMarginLeft, R.attr.stLeftIconRes, R.attr.stLeftIconSize, R.attr.stLeftPaneWidth, R.attr.stLeftTextColor, R.attr.stLeftTextMarginLeft, R.attr.stLeftTextSize, R.attr.stLeftTextString, R.attr.stLineShow, R.attr.stRightIconMarginRight, R.attr.stRightIconPadding, R.attr.stRightIconRes, R.attr.stRightIconSize, R.attr.stRightTextColor, R.attr.stRightTextMarginRight, R.attr.stRightTextSize, R.attr.stRightTextString};

        public static int SuperTitlebar_stCenterTVMaxWidth = 0x00;
        public static int SuperTitlebar_stCenterTextColor = 0x01;    // 中间文字的颜色
        public static int SuperTitlebar_stCenterTextSize = 0x02;       // 中间文字的大小
        public static int SuperTitlebar_stCenterTextStoke = 0x03;       // 中间文字是否颜色加粗或实心
        public static int SuperTitlebar_stCenterTextString = 0x04;           // 中间文字的内容
        public static int SuperTitlebar_stLeftIconMarginLeft = 0x05;             // 左边图片的距离
        public static int SuperTitlebar_stLeftIconRes = 0x06;             // 左边图片的资源
        public static int SuperTitlebar_stLeftIconSize = 0x07;             // 左边图片的大小
        public static int SuperTitlebar_stLeftPaneWidth = 0x08;                    // 左边布局的宽度
        public static int SuperTitlebar_stLeftTextColor = 0x09;                    // 左边文字的颜色
        public static int SuperTitlebar_stLeftTextMarginLeft = 0x0a;                    // 左边文字的距离
        public static int SuperTitlebar_stLeftTextSize = 0x0b;                    // 左边文字的大小
        public static int SuperTitlebar_stLeftTextString = 0x0c;                    // 左边文字的内容
        public static int SuperTitlebar_stLineShow = 0x0d;
        public static int SuperTitlebar_stRightIconMarginRight = 0x0e; // 右边图片的距离
        public static int SuperTitlebar_stRightIconPadding = 0x0f;
        public static int SuperTitlebar_stRightIconRes = 0x10;         // 右边图片的资源
        public static int SuperTitlebar_stRightIconSize = 0x11;         // 右边图片的大小
        public static int SuperTitlebar_stRightTextColor = 0x12;         // 右边文字的颜色
        public static int SuperTitlebar_stRightTextMarginRight = 0x13;             // 右边文字的距离
        public static int SuperTitlebar_stRightTextSize = 0x14;         // 右边文字的大小
        public static int SuperTitlebar_stRightTextString = 0x15; // 右边文字的内容

        // first, sixth and seventh entries have no attr declared in this class
        public static int[] SwipeMenuLayout = {2130772577, R.attr.isClickMenuAndClose, R.attr.isEnableLeftMenu, R.attr.isEnableSwipe, R.attr.isOpenChoke, 2130772706, 2130773423};

        public static int SwipeMenuLayout_ios = 0x00;
        public static int SwipeMenuLayout_isClickMenuAndClose = 0x01;
        public static int SwipeMenuLayout_isEnableLeftMenu = 0x02;
        public static int SwipeMenuLayout_isEnableSwipe = 0x03;
        public static int SwipeMenuLayout_isOpenChoke = 0x04;
        public static int SwipeMenuLayout_leftSwipe = 0x05;
        public static int SwipeMenuLayout_swipeEnable = 0x06;

        /**
         * 滚轮
         */
        public static int[] WheelPicker = {R.attr.wheel_atmospheric, R.attr.wheel_curtain,
                R.attr.wheel_curtain_color, R.attr.wheel_curved, R.attr.wheel_cyclic,
                R.attr.wheel_data, R.attr.wheel_font_path, R.attr.wheel_indicator,
                R.attr.wheel_indicator_color, R.attr.wheel_indicator_size,
                R.attr.wheel_item_align, R.attr.wheel_item_space, R.attr.wheel_item_text_color,
                R.attr.wheel_item_text_size, R.attr.wheel_maximum_width_text,
                R.attr.wheel_maximum_width_text_position, R.attr.wheel_orientation,
                R.attr.wheel_same_width, R.attr.wheel_selected_item_position,
                R.attr.wheel_selected_item_text_color,
                R.attr.wheel_selected_item_text_width, R.attr.wheel_visible_item_count};

        public static int WheelPicker_wheel_atmospheric = 0x00;
        public static int WheelPicker_wheel_curtain = 0x01;
        public static int WheelPicker_wheel_curtain_color = 0x02;
        public static int WheelPicker_wheel_curved = 0x03;
        public static int WheelPicker_wheel_cyclic = 0x04;
        public static int WheelPicker_wheel_data = 0x05;
        public static int WheelPicker_wheel_font_path = 0x06;
        public static int WheelPicker_wheel_indicator = 0x07;
        public static int WheelPicker_wheel_indicator_color = 0x08;
        public static int WheelPicker_wheel_indicator_size = 0x09;
        public static int WheelPicker_wheel_item_align = 0x0a;
        public static int WheelPicker_wheel_item_space = 0x0b;
        public static int WheelPicker_wheel_item_text_color = 0x0c;
        public static int WheelPicker_wheel_item_text_size = 0x0d;
        public static int WheelPicker_wheel_maximum_width_text = 0x0e;
        public static int WheelPicker_wheel_maximum_width_text_position = 0x0f;
        public static int WheelPicker_wheel_orientation = 0x10;
        public static int WheelPicker_wheel_same_width = 0x11;
        public static int WheelPicker_wheel_selected_item_position = 0x12;
        public static int WheelPicker_wheel_selected_item_text_color = 0x13;
        public static int WheelPicker_wheel_selected_item_text_width = 0x14;
        /**
         *  一次性能显示几个滚轮进行选择
         */
        public static int WheelPicker_wheel_visible_item_count = 0x15;
        /**
         * xcell
         */
        public static int[] XCell = {R.attr.isMark, R.attr.label, R.attr.labelColor, R.attr.labelGravity, R.attr.placeholder, R.attr.title};
        public static int XCell_isMark = 0x00;
        public static int XCell_label = 0x01;
        public static int XCell_labelColor = 0x02;
        public static int XCell_labelGravity = 0x03;
        public static int XCell_placeholder = 0x04;
        public static int XCell_title = 0x05;

        /**
         * XInput
         */
        public static int[] XInput = {R.attr.filter, R.attr.isMark, R.attr.maxLength, R.attr.placeholder, R.attr.title, R.attr.type};

        public static int XInput_filter = 0x00;
        public static int XInput_isMark = 0x01;
        public static int XInput_maxLength = 0x02;
        public static int XInput_placeholder = 0x03;
        public static int XInput_title = 0x04;
        public static int XInput_type = 0x05;

        public static int[] YInput = {
                R.attr.filter, R.attr.helpinfo, R.attr.imeAction, R.attr.maxLength, R.attr.placeholder, R.attr.textSize, R.attr.title, R.attr.type};
        public static int YInput_textSize = 5;
        public static int YInput_filter = 0;
        public static int YInput_helpinfo = 1;
        public static int YInput_imeAction = 2;
        public static int YInput_maxLength = 3;
        public static int YInput_placeholder = 4;
        public static int YInput_title = 6;
        public static int YInput_type = 7;

        public static int[] YInputSms = {
                R.attr.filter, R.attr.imeAction, R.attr.maxLength, R.attr.placeholder, R.attr.title, R.attr.type};

        public static int YInputSms_filter = 0;
        public static int YInputSms_imeAction = 1;
        public static int YInputSms_maxLength = 2;
        public static int YInputSms_placeholder = 3;
        public static int YInputSms_title = 4;
        public static int YInputSms_type = 5;

        private styleable() {}

    }

}
