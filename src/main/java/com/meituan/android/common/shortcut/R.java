package com.meituan.android.common.shortcut;

public final class R {
  public static final class attr {
    public static final int font = 0x7f0402a9;
    public static final int fontProviderAuthority = 0x7f0402ab;
    public static final int fontProviderCerts = 0x7f0402ac;
    public static final int fontProviderFetchStrategy = 0x7f0402ad;
    public static final int fontProviderFetchTimeout = 0x7f0402ae;
    public static final int fontProviderPackage = 0x7f0402af;
    public static final int fontProviderQuery = 0x7f0402b0;
    public static final int fontStyle = 0x7f0402b2;
    public static final int fontWeight = 0x7f0402b4;
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0604a5;
    public static final int notification_icon_bg_color = 0x7f0604a6;
    public static final int ripple_material_light = 0x7f0605bd;
    public static final int secondary_text_default_material_light = 0x7f06060b;
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f070132;
    public static final int compat_button_inset_vertical_material = 0x7f070133;
    public static final int compat_button_padding_horizontal_material = 0x7f070134;
    public static final int compat_button_padding_vertical_material = 0x7f070135;
    public static final int compat_control_corner_material = 0x7f070136;
    public static final int notification_action_icon_size = 0x7f070474;
    public static final int notification_action_text_size = 0x7f070475;
    public static final int notification_big_circle_margin = 0x7f070476;
    public static final int notification_content_margin_start = 0x7f070477;
    public static final int notification_large_icon_height = 0x7f070478;
    public static final int notification_large_icon_width = 0x7f070479;
    public static final int notification_main_column_padding_top = 0x7f07047a;
    public static final int notification_media_narrow_margin = 0x7f07047b;
    public static final int notification_right_icon_size = 0x7f07047c;
    public static final int notification_right_side_padding_top = 0x7f07047d;
    public static final int notification_small_icon_background_padding = 0x7f07047e;
    public static final int notification_small_icon_size_as_large = 0x7f07047f;
    public static final int notification_subtext_size = 0x7f070480;
    public static final int notification_top_pad = 0x7f070481;
    public static final int notification_top_pad_large_text = 0x7f070482;
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f08038e;
    public static final int notification_bg = 0x7f08038f;
    public static final int notification_bg_low = 0x7f080390;
    public static final int notification_bg_low_normal = 0x7f080391;
    public static final int notification_bg_low_pressed = 0x7f080392;
    public static final int notification_bg_normal = 0x7f080393;
    public static final int notification_bg_normal_pressed = 0x7f080394;
    public static final int notification_icon_background = 0x7f080395;
    public static final int notification_template_icon_bg = 0x7f080397;
    public static final int notification_template_icon_low_bg = 0x7f080398;
    public static final int notification_tile_bg = 0x7f080399;
    public static final int notify_panel_notification_icon_bg = 0x7f08039a;
  }

  public static final class id {
    public static final int action_container = 0x7f0a0047;
    public static final int action_divider = 0x7f0a0049;
    public static final int action_image = 0x7f0a004a;
    public static final int action_text = 0x7f0a0050;
    public static final int actions = 0x7f0a0051;
    public static final int async = 0x7f0a007d;
    public static final int blocking = 0x7f0a00c4;
    public static final int chronometer = 0x7f0a016e;
    public static final int forever = 0x7f0a029a;
    public static final int icon = 0x7f0a02ec;
    public static final int icon_group = 0x7f0a02f1;
    public static final int info = 0x7f0a0348;
    public static final int italic = 0x7f0a0370;
    public static final int line1 = 0x7f0a03c7;
    public static final int line3 = 0x7f0a03c9;
    public static final int normal = 0x7f0a053a;
    public static final int notification_background = 0x7f0a0542;
    public static final int notification_main_column = 0x7f0a0544;
    public static final int notification_main_column_container = 0x7f0a0545;
    public static final int right_icon = 0x7f0a06b9;
    public static final int right_side = 0x7f0a06bc;
    public static final int text = 0x7f0a0797;
    public static final int text2 = 0x7f0a0798;
    public static final int time = 0x7f0a07b3;
    public static final int title = 0x7f0a07c8;
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0b0051;
  }

  public static final class layout {
    public static final int notification_action = 0x7f0d0154;
    public static final int notification_action_tombstone = 0x7f0d0155;
    public static final int notification_template_custom_big = 0x7f0d015c;
    public static final int notification_template_icon_group = 0x7f0d015d;
    public static final int notification_template_part_chronometer = 0x7f0d0161;
    public static final int notification_template_part_time = 0x7f0d0162;
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f1306ab;
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f140260;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f140261;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f140263;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f140266;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f140268;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f14040d;
    public static final int Widget_Compat_NotificationActionText = 0x7f14040e;
  }

  public static final class styleable {
    public static final int[] FontFamily = {
      0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae,
      0x7f0402af, 0x7f0402b0, 0x7f0402b1
    };
    public static final int FontFamily_fontProviderAuthority = 0x00000000;
    public static final int FontFamily_fontProviderCerts = 0x00000001;
    public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
    public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
    public static final int FontFamily_fontProviderPackage = 0x00000004;
    public static final int FontFamily_fontProviderQuery = 0x00000005;
    public static final int FontFamily_fontProviderSystemFontFamily = 0x00000006;
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f0402a9, 0x7f0402b2, 0x7f0402b3,
      0x7f0402b4, 0x7f04070f
    };
    public static final int FontFamilyFont_android_font = 0x00000000;
    public static final int FontFamilyFont_android_fontStyle = 0x00000002;
    public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
    public static final int FontFamilyFont_android_fontWeight = 0x00000001;
    public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
    public static final int FontFamilyFont_font = 0x00000005;
    public static final int FontFamilyFont_fontStyle = 0x00000006;
    public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
    public static final int FontFamilyFont_fontWeight = 0x00000008;
    public static final int FontFamilyFont_ttcIndex = 0x00000009;
  }
}
