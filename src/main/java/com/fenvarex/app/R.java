package com.fenvarex.app;

public final class R {
  private R() {}

  public static final class color {
    public static int cdv_splashscreen_background = 2131099701;
    private color() {}
  }

  public static final class drawable {
    public static int ic_action_next_item = 2131231056;
    public static int ic_action_previous_item = 2131231057;
    public static int ic_action_remove = 2131231058;
    public static int ic_cdv_splashscreen = 2131231063;
    public static int ic_stat_onesignal_default = 2131231090;
    private drawable() {}
  }

  public static final class layout {
    public static int biometric_activity = 2131558439;
    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689473;
    private mipmap() {}
  }

  public static final class string {
    public static int activity_name = 2131886120;
    public static int app_name = 2131886123;
    public static int gcm_defaultSenderId = 2131886236;
    public static int google_api_key = 2131886238;
    public static int google_app_id = 2131886239;
    public static int google_crash_reporting_api_key = 2131886240;
    public static int google_storage_bucket = 2131886241;
    public static int launcher_name = 2131886250;
    public static int project_id = 2131886373;
    private string() {}
  }

  public static final class style {
    public static int Theme_App_SplashScreen = 2131952146;
    public static int TransparentTheme = 2131952369;
    private style() {}
  }

  public static final class xml {
    public static int camera_provider_paths = 2132082688;
    public static int cdv_core_file_provider_paths = 2132082689;
    public static int config = 2132082690;
    public static int opener_paths = 2132082693;
    public static int sharing_paths = 2132082694;
    private xml() {}
  }
}
