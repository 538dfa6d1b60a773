package io.sentry.android;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fragment_fast_out_extra_slow_in = 2130771999;
  }

  public static final class animator {
    private animator() {}

    public static int fragment_close_enter = 2130837508;

    public static int fragment_close_exit = 2130837509;

    public static int fragment_fade_enter = 2130837510;

    public static int fragment_fade_exit = 2130837511;

    public static int fragment_open_enter = 2130837512;

    public static int fragment_open_exit = 2130837513;
  }

  public static final class attr {
    private attr() {}

    public static int alpha = 2130968622;

    public static int font = 2130969055;

    public static int fontProviderAuthority = 2130969057;

    public static int fontProviderCerts = 2130969058;

    public static int fontProviderFetchStrategy = 2130969059;

    public static int fontProviderFetchTimeout = 2130969060;

    public static int fontProviderPackage = 2130969061;

    public static int fontProviderQuery = 2130969062;

    public static int fontStyle = 2130969064;

    public static int fontVariationSettings = 2130969065;

    public static int fontWeight = 2130969066;

    public static int ttcIndex = 2130969780;
  }

  public static final class color {
    private color() {}

    public static int androidx_core_ripple_material_light = 2131099675;

    public static int androidx_core_secondary_text_default_material_light = 2131099676;

    public static int notification_action_color_filter = 2131100294;

    public static int notification_icon_bg_color = 2131100295;

    public static int ripple_material_light = 2131100306;

    public static int secondary_text_default_material_light = 2131100308;
  }

  public static final class dimen {
    private dimen() {}

    public static int compat_button_inset_horizontal_material = 2131165293;

    public static int compat_button_inset_vertical_material = 2131165294;

    public static int compat_button_padding_horizontal_material = 2131165295;

    public static int compat_button_padding_vertical_material = 2131165296;

    public static int compat_control_corner_material = 2131165297;

    public static int compat_notification_large_icon_max_height = 2131165298;

    public static int compat_notification_large_icon_max_width = 2131165299;

    public static int notification_action_icon_size = 2131165895;

    public static int notification_action_text_size = 2131165896;

    public static int notification_big_circle_margin = 2131165897;

    public static int notification_content_margin_start = 2131165898;

    public static int notification_large_icon_height = 2131165899;

    public static int notification_large_icon_width = 2131165900;

    public static int notification_main_column_padding_top = 2131165901;

    public static int notification_media_narrow_margin = 2131165902;

    public static int notification_right_icon_size = 2131165903;

    public static int notification_right_side_padding_top = 2131165904;

    public static int notification_small_icon_background_padding = 2131165905;

    public static int notification_small_icon_size_as_large = 2131165906;

    public static int notification_subtext_size = 2131165907;

    public static int notification_top_pad = 2131165908;

    public static int notification_top_pad_large_text = 2131165909;
  }

  public static final class drawable {
    private drawable() {}

    public static int notification_action_background = 2131231152;

    public static int notification_bg = 2131231153;

    public static int notification_bg_low = 2131231154;

    public static int notification_bg_low_normal = 2131231155;

    public static int notification_bg_low_pressed = 2131231156;

    public static int notification_bg_normal = 2131231157;

    public static int notification_bg_normal_pressed = 2131231158;

    public static int notification_icon_background = 2131231159;

    public static int notification_template_icon_bg = 2131231160;

    public static int notification_template_icon_low_bg = 2131231161;

    public static int notification_tile_bg = 2131231162;

    public static int notify_panel_notification_icon_bg = 2131231163;
  }

  public static final class id {
    private id() {}

    public static int accessibility_action_clickable_span = 2131361807;

    public static int accessibility_custom_action_0 = 2131361808;

    public static int accessibility_custom_action_1 = 2131361809;

    public static int accessibility_custom_action_10 = 2131361810;

    public static int accessibility_custom_action_11 = 2131361811;

    public static int accessibility_custom_action_12 = 2131361812;

    public static int accessibility_custom_action_13 = 2131361813;

    public static int accessibility_custom_action_14 = 2131361814;

    public static int accessibility_custom_action_15 = 2131361815;

    public static int accessibility_custom_action_16 = 2131361816;

    public static int accessibility_custom_action_17 = 2131361817;

    public static int accessibility_custom_action_18 = 2131361818;

    public static int accessibility_custom_action_19 = 2131361819;

    public static int accessibility_custom_action_2 = 2131361820;

    public static int accessibility_custom_action_20 = 2131361821;

    public static int accessibility_custom_action_21 = 2131361822;

    public static int accessibility_custom_action_22 = 2131361823;

    public static int accessibility_custom_action_23 = 2131361824;

    public static int accessibility_custom_action_24 = 2131361825;

    public static int accessibility_custom_action_25 = 2131361826;

    public static int accessibility_custom_action_26 = 2131361827;

    public static int accessibility_custom_action_27 = 2131361828;

    public static int accessibility_custom_action_28 = 2131361829;

    public static int accessibility_custom_action_29 = 2131361830;

    public static int accessibility_custom_action_3 = 2131361831;

    public static int accessibility_custom_action_30 = 2131361832;

    public static int accessibility_custom_action_31 = 2131361833;

    public static int accessibility_custom_action_4 = 2131361834;

    public static int accessibility_custom_action_5 = 2131361835;

    public static int accessibility_custom_action_6 = 2131361836;

    public static int accessibility_custom_action_7 = 2131361837;

    public static int accessibility_custom_action_8 = 2131361838;

    public static int accessibility_custom_action_9 = 2131361839;

    public static int action_container = 2131361852;

    public static int action_divider = 2131361854;

    public static int action_image = 2131361855;

    public static int action_text = 2131361861;

    public static int actions = 2131361862;

    public static int async = 2131361891;

    public static int blocking = 2131361905;

    public static int chronometer = 2131361967;

    public static int dialog_button = 2131362026;

    public static int forever = 2131362090;

    public static int fragment_container_view_tag = 2131362091;

    public static int icon = 2131362122;

    public static int icon_group = 2131362123;

    public static int info = 2131362134;

    public static int italic = 2131362137;

    public static int line1 = 2131362178;

    public static int line3 = 2131362179;

    public static int normal = 2131362282;

    public static int notification_background = 2131362285;

    public static int notification_main_column = 2131362286;

    public static int notification_main_column_container = 2131362287;

    public static int right_icon = 2131362345;

    public static int right_side = 2131362346;

    public static int special_effects_controller_view_tag = 2131362467;

    public static int tag_accessibility_actions = 2131362501;

    public static int tag_accessibility_clickable_spans = 2131362502;

    public static int tag_accessibility_heading = 2131362503;

    public static int tag_accessibility_pane_title = 2131362504;

    public static int tag_screen_reader_focusable = 2131362508;

    public static int tag_transition_group = 2131362510;

    public static int tag_unhandled_key_event_manager = 2131362511;

    public static int tag_unhandled_key_listeners = 2131362512;

    public static int text = 2131362514;

    public static int text2 = 2131362515;

    public static int time = 2131362556;

    public static int title = 2131362557;

    public static int view_tree_lifecycle_owner = 2131362633;

    public static int view_tree_saved_state_registry_owner = 2131362635;

    public static int view_tree_view_model_store_owner = 2131362636;

    public static int visible_removing_fragment_view_tag = 2131362640;
  }

  public static final class integer {
    private integer() {}

    public static int status_bar_notification_info_maxnum = 2131427391;
  }

  public static final class layout {
    private layout() {}

    public static int custom_dialog = 2131558480;

    public static int notification_action = 2131558551;

    public static int notification_action_tombstone = 2131558552;

    public static int notification_template_custom_big = 2131558559;

    public static int notification_template_icon_group = 2131558560;

    public static int notification_template_part_chronometer = 2131558564;

    public static int notification_template_part_time = 2131558565;
  }

  public static final class string {
    private string() {}

    public static int status_bar_notification_info_overflow = 2131886387;
  }

  public static final class style {
    private style() {}

    public static int TextAppearance_Compat_Notification = 2131952069;

    public static int TextAppearance_Compat_Notification_Info = 2131952070;

    public static int TextAppearance_Compat_Notification_Line2 = 2131952072;

    public static int TextAppearance_Compat_Notification_Time = 2131952075;

    public static int TextAppearance_Compat_Notification_Title = 2131952077;

    public static int Widget_Compat_NotificationActionContainer = 2131952443;

    public static int Widget_Compat_NotificationActionText = 2131952444;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130968622, 2130969160 };

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = {
      2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
      2130969063
    };

    public static int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969055, 2130969064,
      2130969065, 2130969066, 2130969780
    };

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFetchStrategy = 2;

    public static int FontFamily_fontProviderFetchTimeout = 3;

    public static int FontFamily_fontProviderPackage = 4;

    public static int FontFamily_fontProviderQuery = 5;

    public static int FontFamily_fontProviderSystemFontFamily = 6;

    public static int[] Fragment = { 16842755, 16842960, 16842961 };

    public static int[] FragmentContainerView = { 16842755, 16842961 };

    public static int FragmentContainerView_android_name = 0;

    public static int FragmentContainerView_android_tag = 1;

    public static int Fragment_android_id = 1;

    public static int Fragment_android_name = 0;

    public static int Fragment_android_tag = 2;

    public static int[] GradientColor = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
      16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static int[] GradientColorItem = { 16843173, 16844052 };

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;
  }
}
