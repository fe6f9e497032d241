package com.soldafen.f1_mobile;

public final class R {
  private R() {}

  public static final class color {
    public static int BG1 = 0x7f020000; // 0x7f020000
    public static int BG2 = 0x7f020001; // 0x7f020001
    public static int BG_MENU = 0x7f020002; // 0x7f020002
    public static int CONNECTED = 0x7f020003; // 0x7f020003
    public static int FontColor = 0x7f020004; // 0x7f020004
    public static int Power = 0x7f020005; // 0x7f020005
    public static int Ring1 = 0x7f020006; // 0x7f020006
    public static int Ring2 = 0x7f020007; // 0x7f020007
    public static int black = 0x7f02000a; // 0x7f02000a
    public static int purple_200 = 0x7f02000f; // 0x7f02000f
    public static int purple_500 = 0x7f020010; // 0x7f020010
    public static int purple_700 = 0x7f020011; // 0x7f020011
    public static int teal_200 = 0x7f020012; // 0x7f020012
    public static int teal_700 = 0x7f020013; // 0x7f020013
    public static int white = 0x7f020016; // 0x7f020016

    private color() {}
  }

  public static final class drawable {
    public static int ai_bg = 0x7f040006; // 0x7f040006
    public static int ai_logo = 0x7f040007; // 0x7f040007
    public static int bg_splash = 0x7f040008; // 0x7f040008
    public static int bg_calibrating = 0x7f040062; // 0x7f040062
    public static int bgdisplayfrp = 0x7f040009; // 0x7f040009
    public static int book_circle = 0x7f04000a; // 0x7f04000a
    public static int bt_decrease = 0x7f04000b; // 0x7f04000b
    public static int bt_decrease_eco = 0x7f04000c; // 0x7f04000c
    public static int bt_decrease_v2 = 0x7f04000d; // 0x7f04000d
    public static int bt_icon_ai = 0x7f04000e; // 0x7f04000e
    public static int bt_icon_ai_active = 0x7f04000f; // 0x7f04000f
    public static int bt_icon_eco = 0x7f040010; // 0x7f040010
    public static int bt_icon_eco_active = 0x7f040011; // 0x7f040011
    public static int bt_icon_freeze = 0x7f040012; // 0x7f040012
    public static int bt_icon_freeze_active = 0x7f040013; // 0x7f040013
    public static int bt_icon_lock = 0x7f040014; // 0x7f040014
    public static int bt_icon_lock_active = 0x7f040015; // 0x7f040015
    public static int bt_icon_normal = 0x7f040016; // 0x7f040016
    public static int bt_icon_normal_active = 0x7f040017; // 0x7f040017
    public static int bt_icon_ramble = 0x7f040018; // 0x7f040018
    public static int bt_icon_ramble_active = 0x7f040019; // 0x7f040019
    public static int bt_icon_smoke = 0x7f04001a; // 0x7f04001a
    public static int bt_icon_smoke_active = 0x7f04001b; // 0x7f04001b
    public static int bt_icon_sport = 0x7f04001c; // 0x7f04001c
    public static int bt_icon_sport_active = 0x7f04001d; // 0x7f04001d
    public static int bt_increase = 0x7f04001e; // 0x7f04001e
    public static int bt_increase_eco = 0x7f04001f; // 0x7f04001f
    public static int bt_increase_v2 = 0x7f040020; // 0x7f040020
    public static int bt_stepdown_frp = 0x7f040021; // 0x7f040021
    public static int bt_stepup_frp = 0x7f040022; // 0x7f040022
    public static int circle_grid_cross = 0x7f040023; // 0x7f040023
    public static int delete_left = 0x7f040024; // 0x7f040024
    public static int device_img = 0x7f040025; // 0x7f040025
    public static int digit_0 = 0x7f040026; // 0x7f040026
    public static int digit_1 = 0x7f040027; // 0x7f040027
    public static int digit_2 = 0x7f040028; // 0x7f040028
    public static int digit_3 = 0x7f040029; // 0x7f040029
    public static int digit_4 = 0x7f04002a; // 0x7f04002a
    public static int digit_5 = 0x7f04002b; // 0x7f04002b
    public static int digit_6 = 0x7f04002c; // 0x7f04002c
    public static int digit_7 = 0x7f04002d; // 0x7f04002d
    public static int digit_8 = 0x7f04002e; // 0x7f04002e
    public static int digit_9 = 0x7f04002f; // 0x7f04002f
    public static int display_bg_eco = 0x7f040030; // 0x7f040030
    public static int display_bg_sport = 0x7f040031; // 0x7f040031
    public static int frp_display = 0x7f040032; // 0x7f040032
    public static int gif2 = 0x7f040033; // 0x7f040033
    public static int globe = 0x7f040034; // 0x7f040034
    public static int ic_launcher = 0x7f04003b; // 0x7f04003b
    public static int ic_launcher_background = 0x7f04003c; // 0x7f04003c
    public static int ic_launcher_foreground = 0x7f04003d; // 0x7f04003d
    public static int icon_quick = 0x7f04003e; // 0x7f04003e
    public static int info = 0x7f04003f; // 0x7f04003f
    public static int lock = 0x7f040040; // 0x7f040040
    public static int lock_icon = 0x7f040041; // 0x7f040041
    public static int lock_shield = 0x7f040042; // 0x7f040042
    public static int logo = 0x7f040043; // 0x7f040043
    public static int logo_freeze = 0x7f040044; // 0x7f040044
    public static int logo_limit_smoke = 0x7f040045; // 0x7f040045
    public static int logo_normal = 0x7f040046; // 0x7f040046
    public static int logo_ramble = 0x7f040047; // 0x7f040047
    public static int mile_eco = 0x7f040048; // 0x7f040048
    public static int mile_sport = 0x7f040049; // 0x7f040049
    public static int motioncrop = 0x7f04004a; // 0x7f04004a
    public static int needle_eco = 0x7f04004b; // 0x7f04004b
    public static int needle_sport = 0x7f04004c; // 0x7f04004c
    public static int power_circle_fill = 0x7f040059; // 0x7f040059
    public static int rssi_1 = 0x7f04005a; // 0x7f04005a
    public static int rssi_2 = 0x7f04005b; // 0x7f04005b
    public static int rssi_3 = 0x7f04005c; // 0x7f04005c
    public static int rssi_4 = 0x7f04005d; // 0x7f04005d
    public static int slider_horizontal_3 = 0x7f04005e; // 0x7f04005e
    public static int vladymyr_hoi = 0x7f040061; // 0x7f040061
    public static int wifi = 0x7f04005f; // 0x7f04005f
    public static int x_circle = 0x7f040060; // 0x7f040060

    private drawable() {}
  }

  public static final class font {
    public static int commerce_bold = 0x7f050000; // 0x7f050000
    public static int commerce_italic = 0x7f050001; // 0x7f050001

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f090000; // 0x7f090000
    public static int ic_launcher_round = 0x7f090001; // 0x7f090001

    private mipmap() {}
  }

  public static final class string {
    public static int ANTITHEFTMODE = 0x7f0b0000; // 0x7f0b0000
    public static int About = 0x7f0b0001; // 0x7f0b0001
    public static int CANCLE = 0x7f0b0002; // 0x7f0b0002
    public static int CHOOSE_LANGUAGE = 0x7f0b0003; // 0x7f0b0003
    public static int CONNECTED = 0x7f0b0004; // 0x7f0b0004
    public static int CONNECTION_SUCCESS = 0x7f0b0005; // 0x7f0b0005
    public static int CONNECTION_UNSUCCESS = 0x7f0b0006; // 0x7f0b0006
    public static int DISCONNECT = 0x7f0b0007; // 0x7f0b0007
    public static int Device = 0x7f0b0008; // 0x7f0b0008
    public static int Do_not_use_while_driving = 0x7f0b0009; // 0x7f0b0009
    public static int English = 0x7f0b0090; // 0x7f0b0090
    public static int HEADER_PAGE_SCAN = 0x7f0b000a; // 0x7f0b000a
    public static int Langauge = 0x7f0b000b; // 0x7f0b000b
    public static int MODE_AI = 0x7f0b000c; // 0x7f0b000c
    public static int MODE_ANTITHEFT = 0x7f0b000d; // 0x7f0b000d
    public static int MODE_ECO = 0x7f0b000e; // 0x7f0b000e
    public static int MODE_FREEZE = 0x7f0b000f; // 0x7f0b000f
    public static int MODE_NORMAL = 0x7f0b0010; // 0x7f0b0010
    public static int MODE_RAMBLE = 0x7f0b0011; // 0x7f0b0011
    public static int MODE_SMOKE_LIMIT = 0x7f0b0012; // 0x7f0b0012
    public static int MODE_SPORT = 0x7f0b0013; // 0x7f0b0013
    public static int MY_DEVICE = 0x7f0b0014; // 0x7f0b0014
    public static int Manual = 0x7f0b0015; // 0x7f0b0015
    public static int OFF = 0x7f0b0016; // 0x7f0b0016
    public static int ON = 0x7f0b0017; // 0x7f0b0017
    public static int OTHER_DEIVCES = 0x7f0b0018; // 0x7f0b0018
    public static int PASSLOCKCODE = 0x7f0b0019; // 0x7f0b0019
    public static int PLEASE_CALIBATE = 0x7f0b001a; // 0x7f0b001a
    public static int PRESS_MODE_BUTTON_BOX = 0x7f0b001b; // 0x7f0b001b
    public static int REFRESH = 0x7f0b001c; // 0x7f0b001c
    public static int RESTORE = 0x7f0b001d; // 0x7f0b001d
    public static int RPM = 0x7f0b001e; // 0x7f0b001e
    public static int SC_MODE_AI = 0x7f0b001f; // 0x7f0b001f
    public static int SC_MODE_ANTITHEFT = 0x7f0b0020; // 0x7f0b0020
    public static int SC_MODE_ECO = 0x7f0b0021; // 0x7f0b0021
    public static int SC_MODE_FREEZ = 0x7f0b0022; // 0x7f0b0022
    public static int SC_MODE_NORMAL = 0x7f0b0023; // 0x7f0b0023
    public static int SC_MODE_RAMBLE = 0x7f0b0024; // 0x7f0b0024
    public static int SC_MODE_SMOKE_LIMIT = 0x7f0b0025; // 0x7f0b0025
    public static int SC_MODE_SPORT = 0x7f0b0026; // 0x7f0b0026
    public static int SETTING = 0x7f0b0027; // 0x7f0b0027
    public static int SPEED = 0x7f0b0028; // 0x7f0b0028
    public static int Security = 0x7f0b0029; // 0x7f0b0029
    public static int Thailand = 0x7f0b008f; // 0x7f0b008f
    public static int UNKNOW = 0x7f0b002a; // 0x7f0b002a
    public static int VOL = 0x7f0b002b; // 0x7f0b002b
    public static int access_fine_location_permission_description = 0x7f0b002c; // 0x7f0b002c
    public static int access_fine_location_permission_permanently_denied = 0x7f0b002d; // 0x7f0b002d
    public static int app_name = 0x7f0b002f; // 0x7f0b002f
    public static int bluetooth_connect_permission_description = 0x7f0b0030; // 0x7f0b0030
    public static int bluetooth_connect_permission_permanently_denied = 0x7f0b0031; // 0x7f0b0031
    public static int bluetooth_scan_permission_description = 0x7f0b0032; // 0x7f0b0032
    public static int bluetooth_scan_permission_permanently_denied = 0x7f0b0033; // 0x7f0b0033
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0b0042; // 0x7f0b0042
    public static int default_web_client_id = 0x7f0b0065; // 0x7f0b0065
    public static int gcm_defaultSenderId = 0x7f0b0069; // 0x7f0b0069
    public static int google_api_key = 0x7f0b006a; // 0x7f0b006a
    public static int google_app_id = 0x7f0b006b; // 0x7f0b006b
    public static int google_crash_reporting_api_key = 0x7f0b006c; // 0x7f0b006c
    public static int google_storage_bucket = 0x7f0b006d; // 0x7f0b006d
    public static int permission = 0x7f0b0075; // 0x7f0b0075
    public static int project_id = 0x7f0b0076; // 0x7f0b0076
    public static int setting = 0x7f0b007b; // 0x7f0b007b
    public static int title_activity_splash_screen = 0x7f0b008e; // 0x7f0b008e

    private string() {}
  }

  public static final class style {
    public static int Theme_F1Mobile = 0x7f0c0008; // 0x7f0c0008

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f0e0000; // 0x7f0e0000
    public static int data_extraction_rules = 0x7f0e0001; // 0x7f0e0001

    private xml() {}
  }
}
