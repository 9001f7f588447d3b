package androidx.work.rxjava2;

public final class R {
  private R() {}

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = {
      R.attr.fontProviderAuthority,
      R.attr.fontProviderCerts,
      R.attr.fontProviderFetchStrategy,
      R.attr.fontProviderFetchTimeout,
      R.attr.fontProviderPackage,
      R.attr.fontProviderQuery
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130903177,
      2130903185,
      2130903186,
      2130903187,
      2130903325
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 2131624174;

    public static final int TextAppearance_Compat_Notification_Info = 2131624175;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131624177;

    public static final int TextAppearance_Compat_Notification_Time = 2131624180;

    public static final int TextAppearance_Compat_Notification_Title = 2131624182;

    public static final int Widget_Compat_NotificationActionContainer = 2131624287;

    public static final int Widget_Compat_NotificationActionText = 2131624288;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 2131558518;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131361825;

    public static final int notification_action_tombstone = 2131361826;

    public static final int notification_template_custom_big = 2131361833;

    public static final int notification_template_icon_group = 2131361834;

    public static final int notification_template_part_chronometer = 2131361838;

    public static final int notification_template_part_time = 2131361839;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 2131296260;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 2131230734;

    public static final int action_divider = 2131230736;

    public static final int action_image = 2131230737;

    public static final int action_text = 2131230743;

    public static final int actions = 2131230744;

    public static final int async = 2131230750;

    public static final int blocking = 2131230772;

    public static final int chronometer = 2131230782;

    public static final int forever = 2131230816;

    public static final int icon = 2131230820;

    public static final int icon_group = 2131230821;

    public static final int info = 2131230824;

    public static final int italic = 2131230825;

    public static final int line1 = 2131230827;

    public static final int line3 = 2131230828;

    public static final int normal = 2131230838;

    public static final int notification_background = 2131230839;

    public static final int notification_main_column = 2131230840;

    public static final int notification_main_column_container = 2131230841;

    public static final int right_icon = 2131230847;

    public static final int right_side = 2131230848;

    public static final int text = 2131230882;

    public static final int text2 = 2131230883;

    public static final int time = 2131230887;

    public static final int title = 2131230888;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 2131165322;

    public static final int notification_bg = 2131165323;

    public static final int notification_bg_low = 2131165324;

    public static final int notification_bg_low_normal = 2131165325;

    public static final int notification_bg_low_pressed = 2131165326;

    public static final int notification_bg_normal = 2131165327;

    public static final int notification_bg_normal_pressed = 2131165328;

    public static final int notification_icon_background = 2131165329;

    public static final int notification_template_icon_bg = 2131165330;

    public static final int notification_template_icon_low_bg = 2131165331;

    public static final int notification_tile_bg = 2131165332;

    public static final int notify_panel_notification_icon_bg = 2131165333;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131099725;

    public static final int compat_button_inset_vertical_material = 2131099726;

    public static final int compat_button_padding_horizontal_material = 2131099727;

    public static final int compat_button_padding_vertical_material = 2131099728;

    public static final int compat_control_corner_material = 2131099729;

    public static final int notification_action_icon_size = 2131099749;

    public static final int notification_action_text_size = 2131099750;

    public static final int notification_big_circle_margin = 2131099751;

    public static final int notification_content_margin_start = 2131099752;

    public static final int notification_large_icon_height = 2131099753;

    public static final int notification_large_icon_width = 2131099754;

    public static final int notification_main_column_padding_top = 2131099755;

    public static final int notification_media_narrow_margin = 2131099756;

    public static final int notification_right_icon_size = 2131099757;

    public static final int notification_right_side_padding_top = 2131099758;

    public static final int notification_small_icon_background_padding = 2131099759;

    public static final int notification_small_icon_size_as_large = 2131099760;

    public static final int notification_subtext_size = 2131099761;

    public static final int notification_top_pad = 2131099762;

    public static final int notification_top_pad_large_text = 2131099763;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2131034192;

    public static final int notification_icon_bg_color = 2131034193;

    public static final int ripple_material_light = 2131034209;

    public static final int secondary_text_default_material_light = 2131034211;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2130968576;

    public static final int enable_system_alarm_service_default = 2130968579;

    public static final int enable_system_job_service_default = 2130968580;

    public static final int workmanager_test_configuration = 2130968581;
  }

  public static final class attr {
    private attr() {}

    public static final int font = 2130903177;

    public static final int fontProviderAuthority = 2130903179;

    public static final int fontProviderCerts = 2130903180;

    public static final int fontProviderFetchStrategy = 2130903181;

    public static final int fontProviderFetchTimeout = 2130903182;

    public static final int fontProviderPackage = 2130903183;

    public static final int fontProviderQuery = 2130903184;

    public static final int fontStyle = 2130903185;

    public static final int fontWeight = 2130903187;
  }
}
