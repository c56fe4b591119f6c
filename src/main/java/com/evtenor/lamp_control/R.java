package com.evtenor.lamp_control;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int shake = 0x7f01004c;
  }

  public static final class attr {
    private attr() {}

    public static int amv_bg_color = 0x7f030048;

    public static int amv_bg_radius = 0x7f030049;

    public static int amv_lines = 0x7f03004a;

    public static int amv_mode = 0x7f03004b;

    public static int amv_padding = 0x7f03004c;

    public static int amv_size = 0x7f03004d;

    public static int amv_x_gap = 0x7f03004e;

    public static int amv_y_gap = 0x7f03004f;

    public static int aqv_bg_color = 0x7f030058;

    public static int aqv_bg_radius = 0x7f030059;

    public static int aqv_lines = 0x7f03005a;

    public static int aqv_padding = 0x7f03005b;

    public static int aqv_size = 0x7f03005c;

    public static int aqv_x_gap = 0x7f03005d;

    public static int aqv_y_gap = 0x7f03005e;

    public static int av_btn_size = 0x7f03006f;

    public static int av_current = 0x7f030071;

    public static int av_input_enable = 0x7f030072;

    public static int av_input_size = 0x7f030073;

    public static int av_max = 0x7f030074;

    public static int av_min = 0x7f030075;

    public static int av_step = 0x7f03007c;

    public static int rcv_bottom_text = 0x7f03050c;

    public static int rcv_center_radius = 0x7f03050d;

    public static int rcv_center_text = 0x7f03050e;

    public static int rcv_left_text = 0x7f03050f;

    public static int rcv_normal_color = 0x7f030510;

    public static int rcv_press_color = 0x7f030511;

    public static int rcv_right_text = 0x7f030512;

    public static int rcv_stroke_color = 0x7f030513;

    public static int rcv_stroke_width = 0x7f030514;

    public static int rcv_text_color = 0x7f030515;

    public static int rcv_text_size = 0x7f030516;

    public static int rcv_top_text = 0x7f030517;
  }

  public static final class color {
    private color() {}

    public static int amount_text_color = 0x7f05001c;

    public static int black60 = 0x7f05002b;

    public static int btn_bg_enable_color = 0x7f050038;

    public static int btn_enable_color = 0x7f050039;

    public static int nav_item_color = 0x7f050371;

    public static int orange = 0x7f05037a;

    public static int rb_control_mode_color = 0x7f0503bb;

    public static int rb_gram_btn_blue_color = 0x7f0503bc;

    public static int rb_gram_btn_green_color = 0x7f0503bd;

    public static int rb_gram_btn_red_color = 0x7f0503be;

    public static int rb_gram_btn_white_color = 0x7f0503bf;

    public static int red = 0x7f0503c0;

    public static int red50 = 0x7f0503c1;

    public static int warning = 0x7f05040c;

    public static int warning_bg = 0x7f05040d;
  }

  public static final class dimen {
    private dimen() {}

    public static int design_bottom_navigation_active_text_size = 0x7f060063;

    public static int design_bottom_navigation_height = 0x7f060065;

    public static int design_bottom_navigation_shadow_height = 0x7f06006b;

    public static int design_bottom_navigation_text_size = 0x7f06006c;

    public static int design_tab_scrollable_min_width = 0x7f06008c;
  }

  public static final class drawable {
    private drawable() {}

    public static int amount_btn_left_selector = 0x7f07007a;

    public static int amount_btn_right_selector = 0x7f07007b;

    public static int amount_disable_left = 0x7f07007c;

    public static int amount_disable_right = 0x7f07007d;

    public static int amount_enable_left = 0x7f07007e;

    public static int amount_enable_right = 0x7f07007f;

    public static int bottom_main_selector_1 = 0x7f070082;

    public static int bottom_main_selector_2 = 0x7f070083;

    public static int bottom_main_selector_3 = 0x7f070084;

    public static int bottom_main_selector_4 = 0x7f070085;

    public static int btn_enable_selector_r5 = 0x7f07008a;

    public static int btn_press_selector_r5 = 0x7f07008b;

    public static int ctrl_enable_selector_memo = 0x7f070094;

    public static int ctrl_enable_selector_modify = 0x7f070095;

    public static int ctrl_enable_selector_restore = 0x7f070096;

    public static int ic_about_feedback = 0x7f07009e;

    public static int ic_about_share = 0x7f07009f;

    public static int ic_background_alpha = 0x7f0700a8;

    public static int ic_coding_chip = 0x7f0700b4;

    public static int ic_coding_offset = 0x7f0700b5;

    public static int ic_ctrl_bright = 0x7f0700b6;

    public static int ic_ctrl_canvas = 0x7f0700b7;

    public static int ic_ctrl_chip = 0x7f0700b8;

    public static int ic_ctrl_collect = 0x7f0700b9;

    public static int ic_ctrl_custom = 0x7f0700ba;

    public static int ic_ctrl_duration = 0x7f0700bb;

    public static int ic_ctrl_file = 0x7f0700bc;

    public static int ic_ctrl_gamma = 0x7f0700bd;

    public static int ic_ctrl_light = 0x7f0700be;

    public static int ic_ctrl_manual = 0x7f0700bf;

    public static int ic_ctrl_memo = 0x7f0700c0;

    public static int ic_ctrl_mode = 0x7f0700c1;

    public static int ic_ctrl_modify = 0x7f0700c2;

    public static int ic_ctrl_rate = 0x7f0700c3;

    public static int ic_ctrl_restore = 0x7f0700c4;

    public static int ic_ctrl_rgb = 0x7f0700c5;

    public static int ic_ctrl_rgbw = 0x7f0700c6;

    public static int ic_ctrl_rhythm = 0x7f0700c7;

    public static int ic_ctrl_speed = 0x7f0700c8;

    public static int ic_ctrl_switch = 0x7f0700c9;

    public static int ic_ctrl_test = 0x7f0700ca;

    public static int ic_ctrl_time = 0x7f0700cb;

    public static int ic_ctrl_title = 0x7f0700cc;

    public static int ic_ctrl_white = 0x7f0700cd;

    public static int ic_custom_back = 0x7f0700ce;

    public static int ic_custom_begin = 0x7f0700cf;

    public static int ic_custom_color = 0x7f0700d0;

    public static int ic_custom_count = 0x7f0700d1;

    public static int ic_custom_direct = 0x7f0700d2;

    public static int ic_custom_end = 0x7f0700d3;

    public static int ic_custom_frame = 0x7f0700d4;

    public static int ic_custom_gradient = 0x7f0700d5;

    public static int ic_custom_mirror = 0x7f0700d6;

    public static int ic_custom_mode = 0x7f0700d7;

    public static int ic_custom_point = 0x7f0700d8;

    public static int ic_custom_reverse = 0x7f0700d9;

    public static int ic_custom_saturation = 0x7f0700da;

    public static int ic_custom_total = 0x7f0700db;

    public static int ic_custom_way = 0x7f0700dc;

    public static int ic_device_add = 0x7f0700dd;

    public static int ic_effect_blend = 0x7f0700de;

    public static int ic_effect_canvas = 0x7f0700df;

    public static int ic_effect_port = 0x7f0700e0;

    public static int ic_effect_reverse = 0x7f0700e1;

    public static int ic_effect_zoomin = 0x7f0700e2;

    public static int ic_effect_zoomout = 0x7f0700e3;

    public static int ic_home_bluetooth = 0x7f0700e6;

    public static int ic_home_card = 0x7f0700e7;

    public static int ic_home_list = 0x7f0700e8;

    public static int ic_home_refresh = 0x7f0700e9;

    public static int ic_home_scan = 0x7f0700ea;

    public static int ic_home_wifi = 0x7f0700eb;

    public static int ic_info_delete = 0x7f0700ec;

    public static int ic_lamp_sh01 = 0x7f0700ee;

    public static int ic_lamp_sh02 = 0x7f0700ef;

    public static int ic_lamp_sh03 = 0x7f0700f0;

    public static int ic_lamp_sh04 = 0x7f0700f1;

    public static int ic_lamp_sv01 = 0x7f0700f2;

    public static int ic_lamp_sv02 = 0x7f0700f3;

    public static int ic_lamp_sv03 = 0x7f0700f4;

    public static int ic_lamp_sv04 = 0x7f0700f5;

    public static int ic_lamp_zh01 = 0x7f0700f6;

    public static int ic_lamp_zh02 = 0x7f0700f7;

    public static int ic_lamp_zh03 = 0x7f0700f8;

    public static int ic_lamp_zh04 = 0x7f0700f9;

    public static int ic_lamp_zv01 = 0x7f0700fa;

    public static int ic_lamp_zv02 = 0x7f0700fb;

    public static int ic_lamp_zv03 = 0x7f0700fc;

    public static int ic_lamp_zv04 = 0x7f0700fd;

    public static int ic_launcher_background = 0x7f0700fe;

    public static int ic_launcher_foreground = 0x7f0700ff;

    public static int ic_layout_in = 0x7f070100;

    public static int ic_layout_out = 0x7f070101;

    public static int ic_login_phone = 0x7f070102;

    public static int ic_login_pwd = 0x7f070103;

    public static int ic_mine_about = 0x7f070107;

    public static int ic_mine_firm = 0x7f070108;

    public static int ic_mine_info = 0x7f070109;

    public static int ic_mine_language = 0x7f07010a;

    public static int ic_mine_modify = 0x7f07010b;

    public static int ic_mine_permission = 0x7f07010c;

    public static int ic_mine_setting = 0x7f07010d;

    public static int ic_mode_gif = 0x7f07010e;

    public static int ic_mode_image = 0x7f07010f;

    public static int ic_mode_text = 0x7f070110;

    public static int ic_mode_video = 0x7f070111;

    public static int ic_nav_main_home = 0x7f070117;

    public static int ic_nav_main_home_b = 0x7f070118;

    public static int ic_nav_main_mine = 0x7f070119;

    public static int ic_nav_main_mine_b = 0x7f07011a;

    public static int ic_nav_main_product = 0x7f07011b;

    public static int ic_nav_main_product_b = 0x7f07011c;

    public static int ic_nav_main_remote = 0x7f07011d;

    public static int ic_nav_main_remote_b = 0x7f07011e;

    public static int ic_program_device = 0x7f07011f;

    public static int ic_program_firmware = 0x7f070120;

    public static int ic_program_memory = 0x7f070121;

    public static int ic_program_more = 0x7f070122;

    public static int ic_program_set = 0x7f070123;

    public static int ic_rgbw_index = 0x7f070124;

    public static int ic_setting_cache = 0x7f070128;

    public static int ic_setting_cancel = 0x7f070129;

    public static int ic_setting_deal = 0x7f07012a;

    public static int ic_setting_secret = 0x7f07012b;

    public static int ic_setting_ver = 0x7f07012c;

    public static int ic_time_auto = 0x7f07012e;

    public static int ic_time_location = 0x7f07012f;

    public static int ic_time_off = 0x7f070130;

    public static int ic_time_on = 0x7f070131;

    public static int ic_time_sunrise = 0x7f070132;

    public static int ic_time_sunset = 0x7f070133;

    public static int login_agree_selector = 0x7f07013a;

    public static int ova_000000 = 0x7f070185;

    public static int ova_accent = 0x7f070186;

    public static int ova_black = 0x7f070187;

    public static int ova_c4c4c4 = 0x7f070188;

    public static int ova_f7f7f7 = 0x7f070189;

    public static int ova_green = 0x7f07018a;

    public static int ova_light = 0x7f07018b;

    public static int ova_red = 0x7f07018c;

    public static int picture_num_oval_normal = 0x7f07018d;

    public static int picture_num_oval_selected = 0x7f07018e;

    public static int picture_num_oval_selector = 0x7f07018f;

    public static int picture_preview_num_oval_selected = 0x7f070190;

    public static int picture_preview_num_oval_selector = 0x7f070191;

    public static int rb_mode_bg_left_selector = 0x7f0701d1;

    public static int rb_mode_bg_middle_selector = 0x7f0701d2;

    public static int rb_mode_bg_right_selector = 0x7f0701d3;

    public static int rec_accent = 0x7f0701d4;

    public static int rec_accent_left_r5 = 0x7f0701d5;

    public static int rec_accent_right_diagonal_r10 = 0x7f0701d6;

    public static int rec_accent_right_r5 = 0x7f0701d7;

    public static int rec_bg_accent_indcator = 0x7f0701d8;

    public static int rec_bg_accent_press_r5 = 0x7f0701d9;

    public static int rec_bg_dfdfdf_r5 = 0x7f0701dc;

    public static int rec_bg_f8f8f8_r10 = 0x7f0701dd;

    public static int rec_bg_f8f8f8_stroke_accent_r10 = 0x7f0701de;

    public static int rec_bg_fdeaee_r10 = 0x7f0701df;

    public static int rec_bg_trans_stroke_black_dash_r5 = 0x7f0701e4;

    public static int rec_bg_trans_stroke_light_r5 = 0x7f0701e5;

    public static int rec_bg_trans_stroke_lighter_r5 = 0x7f0701e6;

    public static int rec_bg_white_stroke_accent_r10 = 0x7f0701eb;

    public static int rec_bg_white_stroke_accent_r5 = 0x7f0701ec;

    public static int rec_bg_white_stroke_dfdfdf_r5 = 0x7f0701ed;

    public static int rec_bg_white_stroke_lighter = 0x7f0701ee;

    public static int rec_black_trans8_r10 = 0x7f0701ef;

    public static int rec_white = 0x7f0701f0;

    public static int rec_white_left_r5 = 0x7f0701f1;

    public static int rec_white_right_r5 = 0x7f0701f2;

    public static int rec_white_top_r10 = 0x7f0701f3;

    public static int rec_white_top_r8 = 0x7f0701f4;

    public static int sb_effect_speed_style = 0x7f0701f6;

    public static int sb_mode_style = 0x7f0701f7;

    public static int sb_mode_thumb = 0x7f0701f8;

    public static int sb_palette_blue_style = 0x7f0701f9;

    public static int sb_palette_blue_thumb = 0x7f0701fa;

    public static int sb_palette_green_style = 0x7f0701fb;

    public static int sb_palette_green_thumb = 0x7f0701fc;

    public static int sb_palette_red_style = 0x7f0701fd;

    public static int sb_palette_red_thumb = 0x7f0701fe;

    public static int switch_home_thumb = 0x7f070200;

    public static int switch_home_track = 0x7f070201;

    public static int switch_thumb_ctrl_normal = 0x7f070202;

    public static int switch_thumb_ctrl_selected = 0x7f070203;

    public static int switch_thumb_ctrl_selector = 0x7f070204;

    public static int switch_track_ctrl_normal = 0x7f070205;

    public static int switch_track_ctrl_selected = 0x7f070206;

    public static int switch_track_ctrl_selector = 0x7f070207;
  }

  public static final class id {
    private id() {}

    public static int about_deal = 0x7f08000e;

    public static int about_feedback = 0x7f08000f;

    public static int about_icp = 0x7f080010;

    public static int about_secret = 0x7f080011;

    public static int about_share = 0x7f080012;

    public static int add_empty = 0x7f08004d;

    public static int add_hand = 0x7f08004e;

    public static int add_list = 0x7f08004f;

    public static int add_scan = 0x7f080050;

    public static int add_title = 0x7f080051;

    public static int add_type = 0x7f080052;

    public static int analysis = 0x7f080058;

    public static int animateDrawView = 0x7f08005a;

    public static int blue = 0x7f080072;

    public static int blue_ll = 0x7f080073;

    public static int both = 0x7f080074;

    public static int bottom_sheet = 0x7f080078;

    public static int bright = 0x7f08007e;

    public static int bright_hint = 0x7f08007f;

    public static int bt_login = 0x7f080080;

    public static int bt_quit = 0x7f080081;

    public static int bt_submit = 0x7f080082;

    public static int bt_sure = 0x7f080083;

    public static int bt_yzm = 0x7f080084;

    public static int btn1 = 0x7f080085;

    public static int btn2 = 0x7f080086;

    public static int btn3 = 0x7f080087;

    public static int btn_increase = 0x7f08008c;

    public static int btn_reduce = 0x7f08008f;

    public static int button = 0x7f080090;

    public static int button2 = 0x7f080091;

    public static int camera = 0x7f0800a2;

    public static int canvas_close = 0x7f0800a4;

    public static int canvas_done = 0x7f0800a5;

    public static int canvas_height = 0x7f0800a6;

    public static int canvas_reverse = 0x7f0800a7;

    public static int canvas_width = 0x7f0800a8;

    public static int capture = 0x7f0800a9;

    public static int capture_hint = 0x7f0800aa;

    public static int channel_close = 0x7f0800b5;

    public static int channel_hint = 0x7f0800b6;

    public static int channel_ll = 0x7f0800b7;

    public static int channel_name = 0x7f0800b8;

    public static int channel_ok = 0x7f0800b9;

    public static int channel_seek = 0x7f0800ba;

    public static int channel_view = 0x7f0800bb;

    public static int chip_hint = 0x7f0800be;

    public static int coding_auto = 0x7f0800c9;

    public static int coding_auto_value = 0x7f0800ca;

    public static int coding_begin = 0x7f0800cb;

    public static int coding_bottom = 0x7f0800cc;

    public static int coding_chip = 0x7f0800cd;

    public static int coding_chip_ll = 0x7f0800ce;

    public static int coding_color = 0x7f0800cf;

    public static int coding_color_ll = 0x7f0800d0;

    public static int coding_hand = 0x7f0800d1;

    public static int coding_hint = 0x7f0800d2;

    public static int coding_offset = 0x7f0800d3;

    public static int coding_ok = 0x7f0800d4;

    public static int coding_test = 0x7f0800d5;

    public static int coding_total = 0x7f0800d6;

    public static int collect_all = 0x7f0800d9;

    public static int collect_bottom = 0x7f0800da;

    public static int collect_del = 0x7f0800db;

    public static int collect_item = 0x7f0800dc;

    public static int collect_name = 0x7f0800dd;

    public static int color = 0x7f0800de;

    public static int color_hint = 0x7f0800e3;

    public static int colors = 0x7f0800e7;

    public static int container = 0x7f0800ee;

    public static int count = 0x7f0800f8;

    public static int count_hint = 0x7f0800f9;

    public static int ctrl_add = 0x7f0800fc;

    public static int ctrl_auto = 0x7f0800fd;

    public static int ctrl_auto_img = 0x7f0800fe;

    public static int ctrl_auto_ll = 0x7f0800ff;

    public static int ctrl_bottom = 0x7f080100;

    public static int ctrl_bottom_left = 0x7f080101;

    public static int ctrl_bright = 0x7f080102;

    public static int ctrl_bright_arrow = 0x7f080103;

    public static int ctrl_bright_cl = 0x7f080104;

    public static int ctrl_bright_expend = 0x7f080105;

    public static int ctrl_bright_hint = 0x7f080106;

    public static int ctrl_bright_ll = 0x7f080107;

    public static int ctrl_bright_value = 0x7f080108;

    public static int ctrl_canvas = 0x7f080109;

    public static int ctrl_canvas_hint = 0x7f08010a;

    public static int ctrl_canvas_img = 0x7f08010b;

    public static int ctrl_canvas_ll = 0x7f08010c;

    public static int ctrl_card = 0x7f08010d;

    public static int ctrl_card_hint = 0x7f08010e;

    public static int ctrl_card_img = 0x7f08010f;

    public static int ctrl_card_ll = 0x7f080110;

    public static int ctrl_chip = 0x7f080111;

    public static int ctrl_chip_hint = 0x7f080112;

    public static int ctrl_chip_ll = 0x7f080113;

    public static int ctrl_coding = 0x7f080114;

    public static int ctrl_coding_hint = 0x7f080115;

    public static int ctrl_collect = 0x7f080116;

    public static int ctrl_collect_hint = 0x7f080117;

    public static int ctrl_collect_img = 0x7f080118;

    public static int ctrl_collect_ll = 0x7f080119;

    public static int ctrl_count = 0x7f08011a;

    public static int ctrl_count_hint = 0x7f08011b;

    public static int ctrl_count_ll = 0x7f08011c;

    public static int ctrl_custom = 0x7f08011d;

    public static int ctrl_custom_hint = 0x7f08011e;

    public static int ctrl_custom_img = 0x7f08011f;

    public static int ctrl_custom_ll = 0x7f080120;

    public static int ctrl_down = 0x7f080121;

    public static int ctrl_down1 = 0x7f080122;

    public static int ctrl_down1_hint = 0x7f080123;

    public static int ctrl_down1_ll = 0x7f080124;

    public static int ctrl_down2 = 0x7f080125;

    public static int ctrl_down2_hint = 0x7f080126;

    public static int ctrl_down2_ll = 0x7f080127;

    public static int ctrl_down_ll = 0x7f080128;

    public static int ctrl_dtype = 0x7f080129;

    public static int ctrl_dtype_ll = 0x7f08012a;

    public static int ctrl_duration = 0x7f08012b;

    public static int ctrl_duration_arrow = 0x7f08012c;

    public static int ctrl_duration_expend = 0x7f08012d;

    public static int ctrl_duration_hint = 0x7f08012e;

    public static int ctrl_duration_ll = 0x7f08012f;

    public static int ctrl_duration_value = 0x7f080130;

    public static int ctrl_gamma = 0x7f080131;

    public static int ctrl_gamma_hint = 0x7f080132;

    public static int ctrl_img = 0x7f080133;

    public static int ctrl_img_bottom = 0x7f080134;

    public static int ctrl_img_top = 0x7f080135;

    public static int ctrl_lamp = 0x7f080136;

    public static int ctrl_lamp_hint = 0x7f080137;

    public static int ctrl_lamp_img = 0x7f080138;

    public static int ctrl_layout = 0x7f080139;

    public static int ctrl_layout_img = 0x7f08013a;

    public static int ctrl_list = 0x7f08013b;

    public static int ctrl_location = 0x7f08013c;

    public static int ctrl_location_hint = 0x7f08013d;

    public static int ctrl_manual = 0x7f08013e;

    public static int ctrl_memo = 0x7f08013f;

    public static int ctrl_memo_iv = 0x7f080140;

    public static int ctrl_memo_ll = 0x7f080141;

    public static int ctrl_memory = 0x7f080142;

    public static int ctrl_memory_hint = 0x7f080143;

    public static int ctrl_mode = 0x7f080144;

    public static int ctrl_mode_hint = 0x7f080145;

    public static int ctrl_mode_img = 0x7f080146;

    public static int ctrl_mode_ll = 0x7f080147;

    public static int ctrl_modify = 0x7f080148;

    public static int ctrl_name = 0x7f080149;

    public static int ctrl_off = 0x7f08014a;

    public static int ctrl_off_img = 0x7f08014b;

    public static int ctrl_off_ll = 0x7f08014c;

    public static int ctrl_on = 0x7f08014d;

    public static int ctrl_on_img = 0x7f08014e;

    public static int ctrl_on_ll = 0x7f08014f;

    public static int ctrl_param = 0x7f080150;

    public static int ctrl_project = 0x7f080151;

    public static int ctrl_rate = 0x7f080152;

    public static int ctrl_rate_hint = 0x7f080153;

    public static int ctrl_rate_ll = 0x7f080154;

    public static int ctrl_remote = 0x7f080155;

    public static int ctrl_reset = 0x7f080156;

    public static int ctrl_rgb = 0x7f080157;

    public static int ctrl_rgb_hint = 0x7f080158;

    public static int ctrl_rgb_ll = 0x7f080159;

    public static int ctrl_rgbw = 0x7f08015a;

    public static int ctrl_rgbw_hint = 0x7f08015b;

    public static int ctrl_rhythm = 0x7f08015c;

    public static int ctrl_rhythm_ll = 0x7f08015d;

    public static int ctrl_send = 0x7f08015e;

    public static int ctrl_set = 0x7f08015f;

    public static int ctrl_set_badge = 0x7f080160;

    public static int ctrl_set_img = 0x7f080161;

    public static int ctrl_speed = 0x7f080162;

    public static int ctrl_speed_arrow = 0x7f080163;

    public static int ctrl_speed_expend = 0x7f080164;

    public static int ctrl_speed_hint = 0x7f080165;

    public static int ctrl_speed_ll = 0x7f080166;

    public static int ctrl_speed_value = 0x7f080167;

    public static int ctrl_status = 0x7f080168;

    public static int ctrl_switch = 0x7f080169;

    public static int ctrl_switch2 = 0x7f08016a;

    public static int ctrl_switch2_ll = 0x7f08016b;

    public static int ctrl_switch_ll = 0x7f08016c;

    public static int ctrl_tab = 0x7f08016d;

    public static int ctrl_test = 0x7f08016e;

    public static int ctrl_test_img = 0x7f08016f;

    public static int ctrl_time = 0x7f080170;

    public static int ctrl_time_ll = 0x7f080171;

    public static int ctrl_trial = 0x7f080172;

    public static int ctrl_type = 0x7f080173;

    public static int ctrl_type_hint = 0x7f080174;

    public static int ctrl_version = 0x7f080175;

    public static int ctrl_version_ll = 0x7f080176;

    public static int ctrl_white = 0x7f080177;

    public static int ctrl_white_hint = 0x7f080178;

    public static int custom_anime = 0x7f08017c;

    public static int custom_back = 0x7f08017d;

    public static int custom_back_ll = 0x7f08017e;

    public static int custom_blue = 0x7f08017f;

    public static int custom_blue_value = 0x7f080180;

    public static int custom_bright = 0x7f080181;

    public static int custom_bright_arrow = 0x7f080182;

    public static int custom_bright_expend = 0x7f080183;

    public static int custom_bright_hint = 0x7f080184;

    public static int custom_bright_ll = 0x7f080185;

    public static int custom_bright_value = 0x7f080186;

    public static int custom_collect = 0x7f080187;

    public static int custom_collect_ll = 0x7f080188;

    public static int custom_colors = 0x7f080189;

    public static int custom_count = 0x7f08018a;

    public static int custom_count_ll = 0x7f08018b;

    public static int custom_direct = 0x7f08018c;

    public static int custom_direct_ll = 0x7f08018d;

    public static int custom_grad = 0x7f08018e;

    public static int custom_grad_arrow = 0x7f08018f;

    public static int custom_grad_expend = 0x7f080190;

    public static int custom_grad_hint = 0x7f080191;

    public static int custom_grad_ll = 0x7f080192;

    public static int custom_grad_value = 0x7f080193;

    public static int custom_green = 0x7f080194;

    public static int custom_green_value = 0x7f080195;

    public static int custom_list = 0x7f080196;

    public static int custom_mirror = 0x7f080197;

    public static int custom_mirror_ll = 0x7f080198;

    public static int custom_mode = 0x7f080199;

    public static int custom_mode_ll = 0x7f08019a;

    public static int custom_off = 0x7f08019b;

    public static int custom_off_ll = 0x7f08019c;

    public static int custom_on = 0x7f08019d;

    public static int custom_on_ll = 0x7f08019e;

    public static int custom_point = 0x7f08019f;

    public static int custom_point_ll = 0x7f0801a0;

    public static int custom_program = 0x7f0801a1;

    public static int custom_red = 0x7f0801a2;

    public static int custom_red_value = 0x7f0801a3;

    public static int custom_reverse = 0x7f0801a4;

    public static int custom_reverse_ll = 0x7f0801a5;

    public static int custom_sat = 0x7f0801a6;

    public static int custom_sat_arrow = 0x7f0801a7;

    public static int custom_sat_expend = 0x7f0801a8;

    public static int custom_sat_hint = 0x7f0801a9;

    public static int custom_sat_ll = 0x7f0801aa;

    public static int custom_sat_value = 0x7f0801ab;

    public static int custom_size = 0x7f0801ac;

    public static int custom_total = 0x7f0801ad;

    public static int custom_way = 0x7f0801ae;

    public static int custom_way_ll = 0x7f0801af;

    public static int cut_done = 0x7f0801b1;

    public static int cut_error = 0x7f0801b2;

    public static int cut_frame = 0x7f0801b3;

    public static int cut_title = 0x7f0801b4;

    public static int cut_wait = 0x7f0801b5;

    public static int device_align = 0x7f0801c4;

    public static int device_align_ll = 0x7f0801c5;

    public static int device_blue = 0x7f0801c6;

    public static int device_chip = 0x7f0801c7;

    public static int device_chip_ll = 0x7f0801c8;

    public static int device_circle = 0x7f0801c9;

    public static int device_close = 0x7f0801ca;

    public static int device_dbm = 0x7f0801cb;

    public static int device_del = 0x7f0801cc;

    public static int device_del_img = 0x7f0801cd;

    public static int device_firm = 0x7f0801ce;

    public static int device_firm_ll = 0x7f0801cf;

    public static int device_img = 0x7f0801d0;

    public static int device_memo = 0x7f0801d1;

    public static int device_memo_ll = 0x7f0801d2;

    public static int device_memory = 0x7f0801d3;

    public static int device_memory_ll = 0x7f0801d4;

    public static int device_name = 0x7f0801d5;

    public static int device_rssi = 0x7f0801d6;

    public static int device_status = 0x7f0801d7;

    public static int device_title = 0x7f0801d8;

    public static int device_type = 0x7f0801d9;

    public static int dialog_adjust = 0x7f0801da;

    public static int dialog_blend = 0x7f0801db;

    public static int dialog_blend_img = 0x7f0801dc;

    public static int dialog_blend_tv = 0x7f0801dd;

    public static int dialog_cancel = 0x7f0801e0;

    public static int dialog_close = 0x7f0801e2;

    public static int dialog_confirm = 0x7f0801e3;

    public static int dialog_del = 0x7f0801e5;

    public static int dialog_effect = 0x7f0801e6;

    public static int dialog_eye = 0x7f0801e7;

    public static int dialog_hint = 0x7f0801e8;

    public static int dialog_input = 0x7f0801e9;

    public static int dialog_new = 0x7f0801ed;

    public static int dialog_old = 0x7f0801ef;

    public static int dialog_phone = 0x7f0801f0;

    public static int dialog_reset = 0x7f0801f1;

    public static int dialog_sure = 0x7f0801f2;

    public static int dialog_title = 0x7f0801f3;

    public static int dialog_yzm = 0x7f0801f7;

    public static int duration = 0x7f08020a;

    public static int duration_hint = 0x7f08020b;

    public static int effect = 0x7f080213;

    public static int effect_add = 0x7f080214;

    public static int effect_back = 0x7f080215;

    public static int effect_back_arrow = 0x7f080216;

    public static int effect_back_hint = 0x7f080217;

    public static int effect_back_ll = 0x7f080218;

    public static int effect_blend = 0x7f080219;

    public static int effect_blend_ll = 0x7f08021a;

    public static int effect_bottom = 0x7f08021b;

    public static int effect_count = 0x7f08021c;

    public static int effect_export = 0x7f08021d;

    public static int effect_front = 0x7f08021e;

    public static int effect_front_arrow = 0x7f08021f;

    public static int effect_front_hint = 0x7f080220;

    public static int effect_front_ll = 0x7f080221;

    public static int effect_one = 0x7f080222;

    public static int effect_one_eye = 0x7f080223;

    public static int effect_one_name = 0x7f080224;

    public static int effect_param = 0x7f080225;

    public static int effect_preview = 0x7f080226;

    public static int effect_speed = 0x7f080227;

    public static int effect_speed_hint = 0x7f080228;

    public static int effect_sync = 0x7f080229;

    public static int effect_two = 0x7f08022a;

    public static int effect_two_eye = 0x7f08022b;

    public static int effect_two_name = 0x7f08022c;

    public static int effect_view = 0x7f08022d;

    public static int effect_zoom = 0x7f08022e;

    public static int email_alert = 0x7f080230;

    public static int email_alert_ll = 0x7f080231;

    public static int email_code = 0x7f080232;

    public static int email_input = 0x7f080233;

    public static int email_list = 0x7f080234;

    public static int email_yzm = 0x7f080235;

    public static int extract_del = 0x7f080244;

    public static int extract_img = 0x7f080245;

    public static int extract_layout = 0x7f080246;

    public static int extract_ll = 0x7f080247;

    public static int extract_ok = 0x7f080248;

    public static int extract_zoom = 0x7f080249;

    public static int feedback_input = 0x7f08024b;

    public static int feedback_list = 0x7f08024c;

    public static int feedback_ok = 0x7f08024d;

    public static int feedback_photo = 0x7f08024e;

    public static int file = 0x7f08024f;

    public static int file_fl = 0x7f080250;

    public static int firm_info = 0x7f080258;

    public static int firm_status = 0x7f080259;

    public static int firm_title = 0x7f08025a;

    public static int firm_ver = 0x7f08025b;

    public static int font = 0x7f080268;

    public static int font_hint = 0x7f080269;

    public static int forget_account = 0x7f08026b;

    public static int forget_again = 0x7f08026c;

    public static int forget_eye = 0x7f08026d;

    public static int forget_pwd = 0x7f08026e;

    public static int forget_yzm = 0x7f08026f;

    public static int gamma = 0x7f080275;

    public static int gamma_hint = 0x7f080276;

    public static int gif_bottom = 0x7f080279;

    public static int gif_export = 0x7f08027a;

    public static int gif_file = 0x7f08027b;

    public static int gif_file_fl = 0x7f08027c;

    public static int gif_preview = 0x7f08027d;

    public static int gif_speed = 0x7f08027e;

    public static int gif_speed_hint = 0x7f08027f;

    public static int gif_sync = 0x7f080280;

    public static int gif_view = 0x7f080281;

    public static int gif_zoom = 0x7f080282;

    public static int gram_add = 0x7f080285;

    public static int gram_amount = 0x7f080286;

    public static int gram_bg = 0x7f080287;

    public static int gram_bright = 0x7f080288;

    public static int gram_bright_hint = 0x7f080289;

    public static int gram_check = 0x7f08028a;

    public static int gram_count = 0x7f08028b;

    public static int gram_frame = 0x7f08028c;

    public static int gram_index = 0x7f08028d;

    public static int gram_more = 0x7f08028e;

    public static int gram_name = 0x7f08028f;

    public static int gram_order = 0x7f080290;

    public static int gram_save = 0x7f080291;

    public static int gram_speed = 0x7f080292;

    public static int gram_speed_hint = 0x7f080293;

    public static int gram_switch = 0x7f080294;

    public static int gram_tab = 0x7f080295;

    public static int gram_vp = 0x7f080296;

    public static int grid = 0x7f080299;

    public static int group_del = 0x7f08029a;

    public static int group_index = 0x7f08029c;

    public static int group_time1 = 0x7f08029d;

    public static int group_time2 = 0x7f08029e;

    public static int group_week1 = 0x7f08029f;

    public static int group_week2 = 0x7f0802a0;

    public static int hand_add = 0x7f0802a3;

    public static int hand_input = 0x7f0802a4;

    public static int home_banner = 0x7f0802ab;

    public static int home_img = 0x7f0802ac;

    public static int home_login = 0x7f0802ad;

    public static int home_refresh = 0x7f0802ae;

    public static int home_scan = 0x7f0802af;

    public static int home_switch = 0x7f0802b0;

    public static int home_tab = 0x7f0802b1;

    public static int home_title = 0x7f0802b2;

    public static int home_vp = 0x7f0802b3;

    public static int image_bottom = 0x7f0802bf;

    public static int image_del = 0x7f0802c0;

    public static int image_export = 0x7f0802c1;

    public static int image_img = 0x7f0802c2;

    public static int image_list = 0x7f0802c3;

    public static int image_preview = 0x7f0802c4;

    public static int image_speed = 0x7f0802c5;

    public static int image_speed_hint = 0x7f0802c6;

    public static int image_sync = 0x7f0802c7;

    public static int image_trans = 0x7f0802c8;

    public static int image_trans_ll = 0x7f0802c9;

    public static int image_view = 0x7f0802ca;

    public static int image_zoom = 0x7f0802d0;

    public static int info_area = 0x7f0802d5;

    public static int info_area_ll = 0x7f0802d6;

    public static int info_detail = 0x7f0802d7;

    public static int info_detail_ll = 0x7f0802d8;

    public static int info_email = 0x7f0802d9;

    public static int info_email_ll = 0x7f0802da;

    public static int info_gender = 0x7f0802db;

    public static int info_gender_ll = 0x7f0802dc;

    public static int info_img = 0x7f0802dd;

    public static int info_img_ll = 0x7f0802de;

    public static int info_modify = 0x7f0802df;

    public static int info_nick = 0x7f0802e0;

    public static int info_nick_ll = 0x7f0802e1;

    public static int info_phone = 0x7f0802e2;

    public static int info_phone_ll = 0x7f0802e3;

    public static int input = 0x7f0802e4;

    public static int input_amount = 0x7f0802e5;

    public static int item_analysis = 0x7f0802ea;

    public static int item_banner = 0x7f0802eb;

    public static int item_card = 0x7f0802ec;

    public static int item_container = 0x7f0802ee;

    public static int item_content = 0x7f0802ef;

    public static int item_custom = 0x7f0802f0;

    public static int item_del = 0x7f0802f1;

    public static int item_effect = 0x7f0802f2;

    public static int item_gap = 0x7f0802f3;

    public static int item_grid = 0x7f0802f4;

    public static int item_grid_1 = 0x7f0802f5;

    public static int item_grid_2 = 0x7f0802f6;

    public static int item_grid_3 = 0x7f0802f7;

    public static int item_group = 0x7f0802f8;

    public static int item_img = 0x7f0802f9;

    public static int item_lamp = 0x7f0802fa;

    public static int item_palette = 0x7f0802fb;

    public static int item_photo_del = 0x7f0802fc;

    public static int item_photo_img = 0x7f0802fd;

    public static int item_reply = 0x7f0802fe;

    public static int item_reply_ll = 0x7f0802ff;

    public static int item_status = 0x7f080300;

    public static int item_time = 0x7f080301;

    public static int item_title = 0x7f080302;

    public static int item_week_check = 0x7f080304;

    public static int item_week_title = 0x7f080305;

    public static int lamp_hint = 0x7f080317;

    public static int lamp_img = 0x7f080318;

    public static int lay_label = 0x7f080319;

    public static int lay_seek = 0x7f08031a;

    public static int lay_switch = 0x7f08031b;

    public static int layout = 0x7f08031c;

    public static int layout1 = 0x7f08031d;

    public static int layout2 = 0x7f08031e;

    public static int layout_add = 0x7f08031f;

    public static int layout_bottom = 0x7f080321;

    public static int layout_canvas = 0x7f080322;

    public static int layout_clear = 0x7f080323;

    public static int layout_del = 0x7f080324;

    public static int layout_grid = 0x7f080325;

    public static int layout_img = 0x7f080326;

    public static int layout_link = 0x7f080327;

    public static int layout_ok = 0x7f080328;

    public static int layout_panel = 0x7f080329;

    public static int layout_port = 0x7f08032a;

    public static int layout_port1 = 0x7f08032b;

    public static int layout_port2 = 0x7f08032c;

    public static int layout_rotate = 0x7f08032d;

    public static int layout_rotate_ll = 0x7f08032e;

    public static int layout_rotate_seek = 0x7f08032f;

    public static int layout_save = 0x7f080331;

    public static int layout_scale = 0x7f080332;

    public static int layout_scale_ll = 0x7f080333;

    public static int layout_scale_seek = 0x7f080334;

    public static int layout_sign = 0x7f080336;

    public static int layout_size = 0x7f080337;

    public static int layout_title = 0x7f080338;

    public static int layout_total = 0x7f080339;

    public static int layout_zoom = 0x7f08033a;

    public static int layout_zoomin = 0x7f08033b;

    public static int layout_zoomout = 0x7f08033c;

    public static int length = 0x7f080344;

    public static int length_ll = 0x7f080345;

    public static int line = 0x7f080346;

    public static int link_close = 0x7f08034a;

    public static int link_done = 0x7f08034b;

    public static int link_hint1 = 0x7f08034c;

    public static int link_hint2 = 0x7f08034d;

    public static int link_list = 0x7f08034e;

    public static int link_port1 = 0x7f08034f;

    public static int link_port2 = 0x7f080350;

    public static int list = 0x7f080351;

    public static int list_hint = 0x7f080353;

    public static int list_time = 0x7f080356;

    public static int list_title = 0x7f080357;

    public static int location = 0x7f080363;

    public static int location_ll = 0x7f080364;

    public static int login_check = 0x7f080365;

    public static int login_deal = 0x7f080366;

    public static int login_divider = 0x7f080367;

    public static int login_divider2 = 0x7f080368;

    public static int login_email = 0x7f080369;

    public static int login_eye = 0x7f08036a;

    public static int login_forget = 0x7f08036b;

    public static int login_hint = 0x7f08036c;

    public static int login_icon = 0x7f08036d;

    public static int login_icon2 = 0x7f08036e;

    public static int login_logo = 0x7f08036f;

    public static int login_phone = 0x7f080370;

    public static int login_pwd = 0x7f080371;

    public static int login_register = 0x7f080372;

    public static int login_secret = 0x7f080373;

    public static int login_switch = 0x7f080374;

    public static int login_wechat = 0x7f080375;

    public static int main_navigation = 0x7f080383;

    public static int mine_about = 0x7f0803a1;

    public static int mine_firmware = 0x7f0803a2;

    public static int mine_img = 0x7f0803a3;

    public static int mine_improve = 0x7f0803a4;

    public static int mine_info = 0x7f0803a5;

    public static int mine_info_st = 0x7f0803a6;

    public static int mine_language = 0x7f0803a7;

    public static int mine_layout = 0x7f0803a8;

    public static int mine_name = 0x7f0803a9;

    public static int mine_permission = 0x7f0803aa;

    public static int mine_phone = 0x7f0803ab;

    public static int mine_setting = 0x7f0803ac;

    public static int mode_bottom = 0x7f0803ae;

    public static int mode_check = 0x7f0803af;

    public static int mode_collect = 0x7f0803b0;

    public static int mode_frame = 0x7f0803b1;

    public static int mode_hint = 0x7f0803b2;

    public static int mode_img = 0x7f0803b3;

    public static int mode_name = 0x7f0803b4;

    public static int mode_order = 0x7f0803b5;

    public static int mode_radio = 0x7f0803b6;

    public static int mode_radio1 = 0x7f0803b7;

    public static int mode_radio2 = 0x7f0803b8;

    public static int mode_radio3 = 0x7f0803b9;

    public static int mode_tab = 0x7f0803ba;

    public static int modify_again = 0x7f0803bb;

    public static int modify_alert = 0x7f0803bc;

    public static int modify_alert_ll = 0x7f0803bd;

    public static int modify_eye = 0x7f0803be;

    public static int modify_new = 0x7f0803bf;

    public static int modify_origin = 0x7f0803c0;

    public static int nav_host_fragment = 0x7f0803e5;

    public static int nav_view = 0x7f0803e7;

    public static int navigation_home = 0x7f0803ef;

    public static int navigation_mine = 0x7f0803f0;

    public static int navigation_product = 0x7f0803f1;

    public static int navigation_remote = 0x7f0803f2;

    public static int near_blue = 0x7f0803f3;

    public static int near_circle = 0x7f0803f4;

    public static int near_close = 0x7f0803f5;

    public static int near_img = 0x7f0803f6;

    public static int near_signal = 0x7f0803f7;

    public static int near_status = 0x7f0803f8;

    public static int near_title = 0x7f0803f9;

    public static int near_type = 0x7f0803fa;

    public static int one_height = 0x7f08040f;

    public static int one_way = 0x7f080410;

    public static int one_way_ll = 0x7f080411;

    public static int one_width = 0x7f080412;

    public static int open_ble = 0x7f080413;

    public static int open_gps = 0x7f080414;

    public static int order_back = 0x7f080423;

    public static int order_blue = 0x7f080424;

    public static int order_channel = 0x7f080425;

    public static int order_close = 0x7f080426;

    public static int order_green = 0x7f080427;

    public static int order_group = 0x7f080428;

    public static int order_index = 0x7f080429;

    public static int order_name = 0x7f08042a;

    public static int order_next = 0x7f08042b;

    public static int order_red = 0x7f08042c;

    public static int order_view = 0x7f08042d;

    public static int order_w1 = 0x7f08042e;

    public static int order_w2 = 0x7f08042f;

    public static int order_w3 = 0x7f080430;

    public static int order_w4 = 0x7f080431;

    public static int pair_btn = 0x7f080436;

    public static int pair_close = 0x7f080437;

    public static int pair_hint = 0x7f080438;

    public static int palette_blue = 0x7f080439;

    public static int palette_collect = 0x7f08043a;

    public static int palette_collect_ll = 0x7f08043b;

    public static int palette_common = 0x7f08043c;

    public static int palette_def = 0x7f08043d;

    public static int palette_first = 0x7f08043e;

    public static int palette_green = 0x7f08043f;

    public static int palette_index = 0x7f080440;

    public static int palette_red = 0x7f080441;

    public static int palette_second = 0x7f080442;

    public static int palette_tab = 0x7f080443;

    public static int palette_third = 0x7f080444;

    public static int phone_alert = 0x7f080450;

    public static int phone_alert_ll = 0x7f080451;

    public static int phone_code = 0x7f080452;

    public static int phone_del = 0x7f080453;

    public static int phone_hint = 0x7f080454;

    public static int phone_input = 0x7f080455;

    public static int phone_list = 0x7f080456;

    public static int phone_yzm = 0x7f080457;

    public static int pop_add = 0x7f08045a;

    public static int pop_matrix = 0x7f08045c;

    public static int pop_mine = 0x7f08045d;

    public static int pop_new = 0x7f08045e;

    public static int pop_open = 0x7f08045f;

    public static int pop_save = 0x7f080462;

    public static int pop_scan = 0x7f080463;

    public static int pop_share = 0x7f080464;

    public static int pop_sync = 0x7f080465;

    public static int port_close = 0x7f080467;

    public static int port_del = 0x7f080468;

    public static int port_done = 0x7f080469;

    public static int port_height = 0x7f08046a;

    public static int port_name = 0x7f08046b;

    public static int port_name_ll = 0x7f08046c;

    public static int port_size = 0x7f08046d;

    public static int port_size_ll = 0x7f08046e;

    public static int port_total = 0x7f08046f;

    public static int port_way = 0x7f080470;

    public static int port_way_ll = 0x7f080471;

    public static int port_width = 0x7f080472;

    public static int previewView = 0x7f080476;

    public static int prj_save = 0x7f080478;

    public static int prj_sync = 0x7f080479;

    public static int product_header = 0x7f08047a;

    public static int product_img = 0x7f08047b;

    public static int rate_hint = 0x7f080491;

    public static int register_account = 0x7f08049a;

    public static int register_again = 0x7f08049b;

    public static int register_eye = 0x7f08049c;

    public static int register_pwd = 0x7f08049d;

    public static int register_yzm = 0x7f08049e;

    public static int remote_circle = 0x7f08049f;

    public static int remote_img = 0x7f0804a0;

    public static int reset_pwd = 0x7f0804a2;

    public static int reset_super = 0x7f0804a3;

    public static int rgb_hint = 0x7f0804a8;

    public static int rgbw_hint = 0x7f0804a9;

    public static int save_frame = 0x7f0804ca;

    public static int save_hint = 0x7f0804cb;

    public static int save_title = 0x7f0804ce;

    public static int scan_img = 0x7f0804d2;

    public static int scan_light = 0x7f0804d3;

    public static int scan_light_hint = 0x7f0804d4;

    public static int scene_amount = 0x7f0804d5;

    public static int scene_amount_ll = 0x7f0804d6;

    public static int scene_desc = 0x7f0804d7;

    public static int scene_empty = 0x7f0804d8;

    public static int scene_img = 0x7f0804d9;

    public static int scene_input = 0x7f0804da;

    public static int scene_layout = 0x7f0804db;

    public static int scene_list = 0x7f0804dc;

    public static int scene_name = 0x7f0804dd;

    public static int scene_port = 0x7f0804de;

    public static int scene_size = 0x7f0804df;

    public static int scene_title = 0x7f0804e0;

    public static int scene_total = 0x7f0804e1;

    public static int select = 0x7f0804f2;

    public static int select_hint = 0x7f0804f5;

    public static int select_ll = 0x7f0804f6;

    public static int set_bright_arrow = 0x7f0804f9;

    public static int set_bright_ll = 0x7f0804fa;

    public static int set_bright_value = 0x7f0804fb;

    public static int set_chip = 0x7f0804fc;

    public static int set_chip_ll = 0x7f0804fd;

    public static int set_del = 0x7f0804fe;

    public static int set_del_img = 0x7f0804ff;

    public static int set_firm = 0x7f080500;

    public static int set_firm_hint = 0x7f080501;

    public static int set_firm_ll = 0x7f080502;

    public static int set_gamma = 0x7f080503;

    public static int set_gamma_ll = 0x7f080504;

    public static int set_memo = 0x7f080505;

    public static int set_memo_ll = 0x7f080506;

    public static int set_memory = 0x7f080507;

    public static int set_memory_ll = 0x7f080508;

    public static int set_rgbw = 0x7f080509;

    public static int set_rgbw_ll = 0x7f08050a;

    public static int set_speed = 0x7f08050b;

    public static int set_speed_arrow = 0x7f08050c;

    public static int set_speed_expend = 0x7f08050d;

    public static int set_speed_hint = 0x7f08050e;

    public static int set_speed_ll = 0x7f08050f;

    public static int set_speed_value = 0x7f080510;

    public static int set_title = 0x7f080511;

    public static int set_type = 0x7f080512;

    public static int set_type_ll = 0x7f080513;

    public static int set_white = 0x7f080514;

    public static int set_white_all = 0x7f080515;

    public static int set_white_ll = 0x7f080516;

    public static int setting_cache = 0x7f080517;

    public static int setting_cache_hint = 0x7f080518;

    public static int setting_logout = 0x7f080519;

    public static int setting_manual = 0x7f08051a;

    public static int setting_version = 0x7f08051b;

    public static int setting_version_hint = 0x7f08051c;

    public static int setting_version_img = 0x7f08051d;

    public static int size = 0x7f080525;

    public static int size_height = 0x7f080526;

    public static int size_ll = 0x7f080527;

    public static int size_total = 0x7f080528;

    public static int size_width = 0x7f080529;

    public static int speed = 0x7f08053b;

    public static int speed_hint = 0x7f08053c;

    public static int state = 0x7f08054b;

    public static int test_close = 0x7f080569;

    public static int test_hand = 0x7f08056a;

    public static int test_hand_ll = 0x7f08056b;

    public static int test_hint = 0x7f08056c;

    public static int test_list = 0x7f08056d;

    public static int test_name = 0x7f08056e;

    public static int test_scan = 0x7f08056f;

    public static int text = 0x7f080570;

    public static int text_bottom = 0x7f08057a;

    public static int text_color = 0x7f08057b;

    public static int text_export = 0x7f08057c;

    public static int text_font = 0x7f08057d;

    public static int text_font_hint = 0x7f08057e;

    public static int text_input = 0x7f080581;

    public static int text_preview = 0x7f080585;

    public static int text_speed = 0x7f080587;

    public static int text_speed_hint = 0x7f080588;

    public static int text_switch = 0x7f080589;

    public static int text_sync = 0x7f08058a;

    public static int text_trans = 0x7f08058b;

    public static int text_trans_ll = 0x7f08058c;

    public static int text_view = 0x7f08058d;

    public static int text_zoom = 0x7f080591;

    public static int time_ctime = 0x7f080599;

    public static int time_ctime_ll = 0x7f08059a;

    public static int time_ctype = 0x7f08059b;

    public static int time_ctype_ll = 0x7f08059c;

    public static int time_custom = 0x7f08059d;

    public static int time_cweek = 0x7f08059e;

    public static int time_cweek_ll = 0x7f08059f;

    public static int time_done = 0x7f0805a0;

    public static int time_list = 0x7f0805a1;

    public static int time_otime = 0x7f0805a2;

    public static int time_otime_ll = 0x7f0805a3;

    public static int time_otype = 0x7f0805a4;

    public static int time_otype_ll = 0x7f0805a5;

    public static int time_oweek = 0x7f0805a6;

    public static int time_oweek_ll = 0x7f0805a7;

    public static int time_sunrise = 0x7f0805a8;

    public static int time_sunset = 0x7f0805a9;

    public static int two_size = 0x7f0805e3;

    public static int two_type = 0x7f0805e4;

    public static int two_type_ll = 0x7f0805e5;

    public static int two_way = 0x7f0805e6;

    public static int two_way_ll = 0x7f0805e7;

    public static int type_hint = 0x7f0805e8;

    public static int video_bottom = 0x7f0805f4;

    public static int video_export = 0x7f0805f5;

    public static int video_file = 0x7f0805f6;

    public static int video_file_fl = 0x7f0805f7;

    public static int video_preview = 0x7f0805f9;

    public static int video_speed = 0x7f0805fa;

    public static int video_speed_hint = 0x7f0805fb;

    public static int video_sync = 0x7f0805fc;

    public static int video_view = 0x7f0805fd;

    public static int video_zoom = 0x7f0805fe;

    public static int view = 0x7f0805ff;

    public static int view1 = 0x7f080600;

    public static int view2 = 0x7f080601;

    public static int view3 = 0x7f080602;

    public static int view4 = 0x7f080603;

    public static int view5 = 0x7f080604;

    public static int view6 = 0x7f080605;

    public static int view7 = 0x7f080606;

    public static int view8 = 0x7f080607;

    public static int view9 = 0x7f080608;

    public static int viewfinderView = 0x7f080613;

    public static int virtual_blue = 0x7f080614;

    public static int virtual_circle = 0x7f080615;

    public static int virtual_img = 0x7f080616;

    public static int virtual_signal = 0x7f080617;

    public static int virtual_status = 0x7f080618;

    public static int virtual_title = 0x7f080619;

    public static int virtual_type = 0x7f08061a;

    public static int way_close = 0x7f08061e;

    public static int way_done = 0x7f08061f;

    public static int way_list = 0x7f080620;

    public static int way_list_ll = 0x7f080621;

    public static int web_content = 0x7f080622;

    public static int white = 0x7f080624;

    public static int white_and_gamma = 0x7f080625;

    public static int white_hint = 0x7f080626;

    public static int white_list = 0x7f080627;

    public static int white_name = 0x7f080628;

    public static int white_ok = 0x7f080629;

    public static int zoom_layout = 0x7f08063d;
  }

  public static final class layout {
    private layout() {}

    public static int activity_about = 0x7f0b001c;

    public static int activity_build = 0x7f0b001e;

    public static int activity_coding_dmx = 0x7f0b001f;

    public static int activity_coding_dmx21 = 0x7f0b0020;

    public static int activity_collect_dmx = 0x7f0b0021;

    public static int activity_collect_mini_v2 = 0x7f0b0022;

    public static int activity_control = 0x7f0b0023;

    public static int activity_control_dmx = 0x7f0b0024;

    public static int activity_control_mini = 0x7f0b0025;

    public static int activity_control_mini_v2 = 0x7f0b0026;

    public static int activity_control_q1 = 0x7f0b0027;

    public static int activity_control_rhythm = 0x7f0b0028;

    public static int activity_control_time = 0x7f0b0029;

    public static int activity_control_ts = 0x7f0b002a;

    public static int activity_control_virtual = 0x7f0b002b;

    public static int activity_control_virtual_2d = 0x7f0b002c;

    public static int activity_custom_d2 = 0x7f0b002d;

    public static int activity_custom_dmx = 0x7f0b002e;

    public static int activity_custom_mini = 0x7f0b002f;

    public static int activity_custom_mini_v2 = 0x7f0b0030;

    public static int activity_custom_q1 = 0x7f0b0031;

    public static int activity_device_add = 0x7f0b0032;

    public static int activity_device_hand = 0x7f0b0033;

    public static int activity_device_reset = 0x7f0b0034;

    public static int activity_dynamic = 0x7f0b0035;

    public static int activity_dynamic_w2 = 0x7f0b0036;

    public static int activity_effect = 0x7f0b0037;

    public static int activity_effect_w2 = 0x7f0b0038;

    public static int activity_email = 0x7f0b0039;

    public static int activity_extract = 0x7f0b003a;

    public static int activity_extract_camera = 0x7f0b003b;

    public static int activity_feedback = 0x7f0b003c;

    public static int activity_feedback_list = 0x7f0b003d;

    public static int activity_firmware = 0x7f0b003e;

    public static int activity_forget = 0x7f0b003f;

    public static int activity_guide = 0x7f0b0040;

    public static int activity_image = 0x7f0b0041;

    public static int activity_image_w2 = 0x7f0b0042;

    public static int activity_info = 0x7f0b0043;

    public static int activity_layout = 0x7f0b0044;

    public static int activity_layout_analysis = 0x7f0b0045;

    public static int activity_layout_edit = 0x7f0b0046;

    public static int activity_layout_list = 0x7f0b0047;

    public static int activity_layout_w2 = 0x7f0b0048;

    public static int activity_login = 0x7f0b0049;

    public static int activity_main = 0x7f0b004a;

    public static int activity_mode = 0x7f0b004b;

    public static int activity_mode_d2 = 0x7f0b004c;

    public static int activity_mode_dmx = 0x7f0b004d;

    public static int activity_mode_mini_v2 = 0x7f0b004e;

    public static int activity_modify = 0x7f0b004f;

    public static int activity_palette = 0x7f0b0050;

    public static int activity_palette_dmx = 0x7f0b0051;

    public static int activity_palette_mini = 0x7f0b0052;

    public static int activity_palette_mini_v2 = 0x7f0b0053;

    public static int activity_palette_virtual = 0x7f0b0054;

    public static int activity_permission = 0x7f0b0055;

    public static int activity_phone = 0x7f0b0056;

    public static int activity_program = 0x7f0b0057;

    public static int activity_program_edit = 0x7f0b0058;

    public static int activity_program_setting = 0x7f0b0059;

    public static int activity_project_copy = 0x7f0b005a;

    public static int activity_project_list = 0x7f0b005b;

    public static int activity_project_mine = 0x7f0b005c;

    public static int activity_project_save = 0x7f0b005d;

    public static int activity_project_sync = 0x7f0b005e;

    public static int activity_register = 0x7f0b005f;

    public static int activity_scanner = 0x7f0b0060;

    public static int activity_scene = 0x7f0b0061;

    public static int activity_scene_list = 0x7f0b0062;

    public static int activity_setting = 0x7f0b0063;

    public static int activity_setting_w2 = 0x7f0b0064;

    public static int activity_setting_white_w2 = 0x7f0b0065;

    public static int activity_table = 0x7f0b0066;

    public static int activity_table_d2 = 0x7f0b0067;

    public static int activity_table_mini = 0x7f0b0068;

    public static int activity_table_q1 = 0x7f0b0069;

    public static int activity_table_w2 = 0x7f0b006a;

    public static int activity_test_w2 = 0x7f0b006b;

    public static int activity_text = 0x7f0b006c;

    public static int activity_text_w2 = 0x7f0b006d;

    public static int activity_time = 0x7f0b006e;

    public static int activity_video = 0x7f0b006f;

    public static int activity_video_w2 = 0x7f0b0070;

    public static int activity_web = 0x7f0b0071;

    public static int dialog_channel_bright = 0x7f0b0086;

    public static int dialog_control_modify = 0x7f0b0087;

    public static int dialog_control_password = 0x7f0b0088;

    public static int dialog_effect_edit = 0x7f0b0089;

    public static int dialog_first_hint = 0x7f0b008a;

    public static int dialog_info_detail = 0x7f0b008b;

    public static int dialog_info_phone = 0x7f0b008c;

    public static int dialog_layout_canvas = 0x7f0b008d;

    public static int dialog_layout_link = 0x7f0b008e;

    public static int dialog_layout_matrix = 0x7f0b008f;

    public static int dialog_layout_port = 0x7f0b0090;

    public static int dialog_mode_lamp = 0x7f0b0091;

    public static int dialog_port_size = 0x7f0b0092;

    public static int dialog_port_way = 0x7f0b0093;

    public static int dialog_range_input = 0x7f0b0094;

    public static int dialog_remote_pair = 0x7f0b0098;

    public static int dialog_reset_super = 0x7f0b0099;

    public static int dialog_rgbw_order = 0x7f0b009a;

    public static int dialog_scene_input = 0x7f0b009b;

    public static int dialog_single_input = 0x7f0b009e;

    public static int dialog_table_test = 0x7f0b009f;

    public static int dialog_time_type = 0x7f0b00a2;

    public static int dialog_time_week = 0x7f0b00a3;

    public static int flex_rgbw_radio = 0x7f0b00a4;

    public static int flex_virtual_bright = 0x7f0b00a5;

    public static int flex_virtual_chip = 0x7f0b00a6;

    public static int flex_virtual_coding = 0x7f0b00a7;

    public static int flex_virtual_count = 0x7f0b00a8;

    public static int flex_virtual_count_small = 0x7f0b00a9;

    public static int flex_virtual_duration = 0x7f0b00aa;

    public static int flex_virtual_lamp = 0x7f0b00ab;

    public static int flex_virtual_rate = 0x7f0b00ac;

    public static int flex_virtual_rgb = 0x7f0b00ad;

    public static int flex_virtual_rgbw = 0x7f0b00ae;

    public static int flex_virtual_speed = 0x7f0b00af;

    public static int flex_virtual_type = 0x7f0b00b0;

    public static int flex_virtual_white_gamma = 0x7f0b00b1;

    public static int fragment_device = 0x7f0b00b2;

    public static int fragment_home = 0x7f0b00b3;

    public static int fragment_mine = 0x7f0b00b4;

    public static int fragment_near = 0x7f0b00b5;

    public static int fragment_product = 0x7f0b00b6;

    public static int fragment_program = 0x7f0b00b7;

    public static int fragment_remote = 0x7f0b00b8;

    public static int fragment_scene = 0x7f0b00b9;

    public static int item_add_list = 0x7f0b00bc;

    public static int item_collect_list = 0x7f0b00bd;

    public static int item_custom_flex = 0x7f0b00be;

    public static int item_custom_group = 0x7f0b00bf;

    public static int item_device_grid = 0x7f0b00c0;

    public static int item_effect_grid = 0x7f0b00c1;

    public static int item_feedback_list = 0x7f0b00c2;

    public static int item_firm_list = 0x7f0b00c3;

    public static int item_home_banner = 0x7f0b00c4;

    public static int item_image_grid = 0x7f0b00c5;

    public static int item_lamp_grid = 0x7f0b00c6;

    public static int item_layout_edit = 0x7f0b00c7;

    public static int item_layout_list = 0x7f0b00c8;

    public static int item_mode_list = 0x7f0b00c9;

    public static int item_mode_w2 = 0x7f0b00ca;

    public static int item_near_grid = 0x7f0b00cb;

    public static int item_palette_flex = 0x7f0b00cc;

    public static int item_phone_list = 0x7f0b00cd;

    public static int item_photo_grid = 0x7f0b00ce;

    public static int item_program_check = 0x7f0b00cf;

    public static int item_program_edit = 0x7f0b00d0;

    public static int item_program_list = 0x7f0b00d1;

    public static int item_program_scene = 0x7f0b00d2;

    public static int item_project_cut = 0x7f0b00d3;

    public static int item_project_list = 0x7f0b00d4;

    public static int item_project_save = 0x7f0b00d5;

    public static int item_rgbw_order = 0x7f0b00d6;

    public static int item_scene_grid = 0x7f0b00d7;

    public static int item_test_flex = 0x7f0b00d8;

    public static int item_test_list = 0x7f0b00d9;

    public static int item_time_group = 0x7f0b00da;

    public static int item_time_week = 0x7f0b00db;

    public static int item_virtual_grid = 0x7f0b00dc;

    public static int item_white_list = 0x7f0b00dd;

    public static int layout_amount_view = 0x7f0b00df;

    public static int layout_channel_seek = 0x7f0b00e0;

    public static int layout_effect_click = 0x7f0b00e1;

    public static int layout_effect_color = 0x7f0b00e2;

    public static int layout_effect_colors = 0x7f0b00e3;

    public static int layout_effect_font = 0x7f0b00e4;

    public static int layout_effect_input = 0x7f0b00e5;

    public static int layout_effect_list = 0x7f0b00e6;

    public static int layout_effect_seek = 0x7f0b00e7;

    public static int layout_effect_select = 0x7f0b00e8;

    public static int layout_effect_switch = 0x7f0b00e9;

    public static int layout_empty = 0x7f0b00ea;

    public static int layout_list = 0x7f0b00ec;

    public static int layout_title_product = 0x7f0b00ee;

    public static int layout_title_remote = 0x7f0b00ef;

    public static int pop_home_menu = 0x7f0b012e;

    public static int pop_layout_menu = 0x7f0b012f;

    public static int pop_project_menu = 0x7f0b0130;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_main = 0x7f0d0000;

    public static int bottom_nav_main_two = 0x7f0d0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int color = 0x7f0e0000;

    public static int ic_black_arrow_down = 0x7f0e0004;

    public static int icon_add = 0x7f0e0007;

    public static int icon_add_ff = 0x7f0e0008;

    public static int icon_alert = 0x7f0e0009;

    public static int icon_banner01 = 0x7f0e000a;

    public static int icon_banner02 = 0x7f0e000b;

    public static int icon_banner03 = 0x7f0e000c;

    public static int icon_camera = 0x7f0e000d;

    public static int icon_change = 0x7f0e000e;

    public static int icon_check01 = 0x7f0e000f;

    public static int icon_check02 = 0x7f0e0010;

    public static int icon_close = 0x7f0e0011;

    public static int icon_collect01 = 0x7f0e0012;

    public static int icon_collect02 = 0x7f0e0013;

    public static int icon_ctrl_bright_e3 = 0x7f0e0014;

    public static int icon_ctrl_bright_ff = 0x7f0e0015;

    public static int icon_ctrl_canvas_7f = 0x7f0e0016;

    public static int icon_ctrl_canvas_ff = 0x7f0e0017;

    public static int icon_ctrl_chip_e3 = 0x7f0e0018;

    public static int icon_ctrl_coding_e3 = 0x7f0e0019;

    public static int icon_ctrl_collect_7f = 0x7f0e001a;

    public static int icon_ctrl_collect_ff = 0x7f0e001b;

    public static int icon_ctrl_custom_7f = 0x7f0e001c;

    public static int icon_ctrl_custom_ff = 0x7f0e001d;

    public static int icon_ctrl_duration_e3 = 0x7f0e001e;

    public static int icon_ctrl_gamma_e3 = 0x7f0e001f;

    public static int icon_ctrl_lamp_e3 = 0x7f0e0020;

    public static int icon_ctrl_lay_7f = 0x7f0e0021;

    public static int icon_ctrl_light_e3 = 0x7f0e0022;

    public static int icon_ctrl_manual_7f = 0x7f0e0023;

    public static int icon_ctrl_memo_7f = 0x7f0e0024;

    public static int icon_ctrl_memo_d8 = 0x7f0e0025;

    public static int icon_ctrl_mode_7f = 0x7f0e0026;

    public static int icon_ctrl_mode_ff = 0x7f0e0027;

    public static int icon_ctrl_modify_7f = 0x7f0e0028;

    public static int icon_ctrl_modify_d8 = 0x7f0e0029;

    public static int icon_ctrl_rate_e3 = 0x7f0e002a;

    public static int icon_ctrl_restore_7f = 0x7f0e002b;

    public static int icon_ctrl_restore_d8 = 0x7f0e002c;

    public static int icon_ctrl_rgb_e3 = 0x7f0e002d;

    public static int icon_ctrl_rgbw_99 = 0x7f0e002e;

    public static int icon_ctrl_rgbw_e3 = 0x7f0e002f;

    public static int icon_ctrl_sd_7f = 0x7f0e0030;

    public static int icon_ctrl_sd_ff = 0x7f0e0031;

    public static int icon_ctrl_set_7f = 0x7f0e0032;

    public static int icon_ctrl_speed_e3 = 0x7f0e0033;

    public static int icon_ctrl_speed_ff = 0x7f0e0034;

    public static int icon_ctrl_switch_ff = 0x7f0e0035;

    public static int icon_ctrl_test_7f = 0x7f0e0036;

    public static int icon_ctrl_test_ff = 0x7f0e0037;

    public static int icon_ctrl_white_e3 = 0x7f0e0038;

    public static int icon_delete = 0x7f0e0039;

    public static int icon_device01 = 0x7f0e003a;

    public static int icon_device02 = 0x7f0e003b;

    public static int icon_device03 = 0x7f0e003c;

    public static int icon_device04 = 0x7f0e003d;

    public static int icon_device05 = 0x7f0e003e;

    public static int icon_device06 = 0x7f0e003f;

    public static int icon_dismiss = 0x7f0e0040;

    public static int icon_effect01 = 0x7f0e0041;

    public static int icon_effect02 = 0x7f0e0042;

    public static int icon_effect03 = 0x7f0e0043;

    public static int icon_effect03_cc = 0x7f0e0044;

    public static int icon_effect04 = 0x7f0e0045;

    public static int icon_effect05 = 0x7f0e0046;

    public static int icon_empty = 0x7f0e0047;

    public static int icon_hand = 0x7f0e004a;

    public static int icon_head01 = 0x7f0e004b;

    public static int icon_head02 = 0x7f0e004c;

    public static int icon_head03 = 0x7f0e004d;

    public static int icon_head04 = 0x7f0e004e;

    public static int icon_head05 = 0x7f0e004f;

    public static int icon_hint = 0x7f0e0050;

    public static int icon_improve = 0x7f0e0051;

    public static int icon_layer = 0x7f0e0052;

    public static int icon_layout_del01 = 0x7f0e0053;

    public static int icon_layout_del03 = 0x7f0e0054;

    public static int icon_layout_link01 = 0x7f0e0055;

    public static int icon_layout_link02 = 0x7f0e0056;

    public static int icon_layout_link03 = 0x7f0e0057;

    public static int icon_layout_matrix = 0x7f0e0058;

    public static int icon_layout_off01 = 0x7f0e0059;

    public static int icon_layout_off03 = 0x7f0e005a;

    public static int icon_layout_open = 0x7f0e005b;

    public static int icon_layout_rotate01 = 0x7f0e005c;

    public static int icon_layout_rotate02 = 0x7f0e005d;

    public static int icon_layout_rotate03 = 0x7f0e005e;

    public static int icon_layout_scale01 = 0x7f0e005f;

    public static int icon_layout_scale02 = 0x7f0e0060;

    public static int icon_layout_scale03 = 0x7f0e0061;

    public static int icon_layout_scan = 0x7f0e0062;

    public static int icon_light = 0x7f0e0063;

    public static int icon_minus = 0x7f0e0064;

    public static int icon_off = 0x7f0e0065;

    public static int icon_photo = 0x7f0e0066;

    public static int icon_project_mine = 0x7f0e0067;

    public static int icon_project_new = 0x7f0e0068;

    public static int icon_project_open = 0x7f0e0069;

    public static int icon_project_save = 0x7f0e006a;

    public static int icon_project_share = 0x7f0e006b;

    public static int icon_qrcode = 0x7f0e006c;

    public static int icon_right = 0x7f0e006d;

    public static int icon_scan = 0x7f0e006e;

    public static int icon_scene03 = 0x7f0e006f;

    public static int icon_scene04 = 0x7f0e0070;

    public static int icon_screen = 0x7f0e0071;

    public static int icon_sign1 = 0x7f0e0072;

    public static int icon_sign2 = 0x7f0e0073;

    public static int icon_sign3 = 0x7f0e0074;

    public static int icon_sign4 = 0x7f0e0075;

    public static int icon_sync_ff = 0x7f0e0076;

    public static int icon_time_auto = 0x7f0e0077;

    public static int icon_time_off = 0x7f0e0078;

    public static int icon_time_on = 0x7f0e0079;

    public static int icon_update = 0x7f0e007a;

    public static int icon_wifi_font_ff = 0x7f0e007b;
  }

  public static final class navigation {
    private navigation() {}

    public static int main_navigation = 0x7f0f0000;

    public static int main_navigation_two = 0x7f0f0001;
  }

  public static final class raw {
    private raw() {}

    public static int empty = 0x7f110001;

    public static int radar = 0x7f110003;
  }

  public static final class string {
    private string() {}

    public static int about_copyright_icp = 0x7f12001b;

    public static int about_copyright_name = 0x7f12001c;

    public static int about_copyright_year = 0x7f12001d;

    public static int about_feedback = 0x7f12001e;

    public static int about_share = 0x7f12001f;

    public static int about_title = 0x7f120020;

    public static int app_name = 0x7f120022;

    public static int ble_connect_exception = 0x7f120024;

    public static int ble_connect_failed = 0x7f120025;

    public static int ble_connect_nodevice = 0x7f120026;

    public static int ble_connect_off = 0x7f120027;

    public static int ble_connect_running = 0x7f120028;

    public static int ble_connect_start = 0x7f120029;

    public static int ble_connect_timeout = 0x7f12002a;

    public static int ble_not_enable = 0x7f12002b;

    public static int ble_not_gps = 0x7f12002c;

    public static int ble_not_granted = 0x7f12002d;

    public static int ble_not_support = 0x7f12002e;

    public static int ble_notify_failed = 0x7f12002f;

    public static int ble_notify_start = 0x7f120030;

    public static int ble_read_failed = 0x7f120031;

    public static int ble_respone_failed = 0x7f120032;

    public static int ble_respone_success = 0x7f120033;

    public static int ble_scan_failed = 0x7f120034;

    public static int ble_scan_running = 0x7f120035;

    public static int ble_sync_start = 0x7f120036;

    public static int ble_write_failed = 0x7f120037;

    public static int ble_write_start = 0x7f120038;

    public static int canvas_collect = 0x7f120046;

    public static int canvas_common = 0x7f120047;

    public static int canvas_def = 0x7f120048;

    public static int canvas_index = 0x7f120049;

    public static int canvas_tab1 = 0x7f12004a;

    public static int canvas_tab2 = 0x7f12004b;

    public static int canvas_tab3 = 0x7f12004c;

    public static int canvas_title = 0x7f12004d;

    public static int coding_begin = 0x7f120052;

    public static int coding_btn = 0x7f120053;

    public static int coding_chip = 0x7f120054;

    public static int coding_chip_hint = 0x7f120055;

    public static int coding_color_type = 0x7f120056;

    public static int coding_count = 0x7f120057;

    public static int coding_offset = 0x7f120058;

    public static int coding_test_auto = 0x7f120059;

    public static int coding_test_color = 0x7f12005a;

    public static int coding_test_hand = 0x7f12005b;

    public static int coding_test_light = 0x7f12005c;

    public static int coding_test_speed = 0x7f12005d;

    public static int coding_test_title = 0x7f12005e;

    public static int coding_title = 0x7f12005f;

    public static int coding_white_max = 0x7f120060;

    public static int coding_white_rgb = 0x7f120061;

    public static int coding_white_rgb_hint = 0x7f120062;

    public static int coding_white_type = 0x7f120063;

    public static int coding_white_w = 0x7f120064;

    public static int coding_white_w_hint = 0x7f120065;

    public static int collect_btn = 0x7f120066;

    public static int collect_cycle = 0x7f120067;

    public static int collect_disable_del = 0x7f120068;

    public static int collect_nodata = 0x7f120069;

    public static int collect_remove = 0x7f12006a;

    public static int collect_single = 0x7f12006b;

    public static int collect_title = 0x7f12006c;

    public static int ctrl_label_add = 0x7f12006d;

    public static int ctrl_label_add_hint = 0x7f12006e;

    public static int ctrl_label_align = 0x7f12006f;

    public static int ctrl_label_bright = 0x7f120070;

    public static int ctrl_label_canvas = 0x7f120071;

    public static int ctrl_label_chip = 0x7f120072;

    public static int ctrl_label_coding = 0x7f120073;

    public static int ctrl_label_collect = 0x7f120074;

    public static int ctrl_label_count = 0x7f120075;

    public static int ctrl_label_custom = 0x7f120076;

    public static int ctrl_label_duration = 0x7f120077;

    public static int ctrl_label_gamma = 0x7f120078;

    public static int ctrl_label_layout = 0x7f120079;

    public static int ctrl_label_manual = 0x7f12007a;

    public static int ctrl_label_memo = 0x7f12007b;

    public static int ctrl_label_memory = 0x7f12007c;

    public static int ctrl_label_mode = 0x7f12007d;

    public static int ctrl_label_modify = 0x7f12007e;

    public static int ctrl_label_name = 0x7f12007f;

    public static int ctrl_label_rate = 0x7f120080;

    public static int ctrl_label_remote = 0x7f120081;

    public static int ctrl_label_remove = 0x7f120082;

    public static int ctrl_label_remove_hint = 0x7f120083;

    public static int ctrl_label_restore = 0x7f120084;

    public static int ctrl_label_rgb = 0x7f120085;

    public static int ctrl_label_rgbw = 0x7f120086;

    public static int ctrl_label_rhythm = 0x7f120087;

    public static int ctrl_label_share = 0x7f120088;

    public static int ctrl_label_share_hint = 0x7f120089;

    public static int ctrl_label_speed = 0x7f12008a;

    public static int ctrl_label_switch = 0x7f12008b;

    public static int ctrl_label_test = 0x7f12008c;

    public static int ctrl_label_time = 0x7f12008d;

    public static int ctrl_label_trade = 0x7f12008e;

    public static int ctrl_label_trade_hint = 0x7f12008f;

    public static int ctrl_label_type = 0x7f120090;

    public static int ctrl_label_white = 0x7f120091;

    public static int ctrl_memo_hint = 0x7f120092;

    public static int ctrl_memo_title = 0x7f120093;

    public static int ctrl_modify_again = 0x7f120094;

    public static int ctrl_modify_new = 0x7f120095;

    public static int ctrl_modify_notequal = 0x7f120096;

    public static int ctrl_modify_old = 0x7f120097;

    public static int ctrl_modify_owrong = 0x7f120098;

    public static int ctrl_modify_six = 0x7f120099;

    public static int ctrl_modify_title = 0x7f12009a;

    public static int ctrl_name_reset1 = 0x7f12009b;

    public static int ctrl_name_reset2 = 0x7f12009c;

    public static int ctrl_reset_hint = 0x7f12009d;

    public static int ctrl_title = 0x7f12009e;

    public static int ctrl_verison = 0x7f12009f;

    public static int custom_mini_back = 0x7f1200a0;

    public static int custom_mini_bright = 0x7f1200a1;

    public static int custom_mini_collect = 0x7f1200a2;

    public static int custom_mini_count = 0x7f1200a3;

    public static int custom_mini_direct = 0x7f1200a4;

    public static int custom_mini_duration = 0x7f1200a5;

    public static int custom_mini_gradient = 0x7f1200a6;

    public static int custom_mini_gradientv2 = 0x7f1200a7;

    public static int custom_mini_gradientway = 0x7f1200a8;

    public static int custom_mini_group = 0x7f1200a9;

    public static int custom_mini_mirror = 0x7f1200aa;

    public static int custom_mini_mode = 0x7f1200ab;

    public static int custom_mini_modev2 = 0x7f1200ac;

    public static int custom_mini_off = 0x7f1200ad;

    public static int custom_mini_on = 0x7f1200ae;

    public static int custom_mini_point = 0x7f1200af;

    public static int custom_mini_reverse = 0x7f1200b0;

    public static int custom_mini_saturation = 0x7f1200b1;

    public static int custom_mini_switch = 0x7f1200b2;

    public static int custom_mini_total = 0x7f1200b3;

    public static int custom_q1_hint = 0x7f1200b4;

    public static int custom_q1_long = 0x7f1200b5;

    public static int custom_q1_mode = 0x7f1200b6;

    public static int custom_title = 0x7f1200b7;

    public static int dev_pwd_error = 0x7f1200b9;

    public static int dev_pwd_hint = 0x7f1200ba;

    public static int dev_pwd_reset1 = 0x7f1200bb;

    public static int dev_pwd_reset2 = 0x7f1200bc;

    public static int dev_pwd_title = 0x7f1200bd;

    public static int dev_pwd_verify = 0x7f1200be;

    public static int dev_reset_button = 0x7f1200bf;

    public static int dev_reset_code_failed = 0x7f1200c0;

    public static int dev_reset_failed = 0x7f1200c1;

    public static int dev_reset_hint1 = 0x7f1200c2;

    public static int dev_reset_hint2 = 0x7f1200c3;

    public static int dev_reset_start = 0x7f1200c4;

    public static int dev_reset_success = 0x7f1200c5;

    public static int dev_reset_super = 0x7f1200c6;

    public static int dev_reset_super_btn = 0x7f1200c7;

    public static int dev_reset_super_error = 0x7f1200c8;

    public static int dev_reset_super_hint = 0x7f1200c9;

    public static int dev_reset_title = 0x7f1200ca;

    public static int effect_export = 0x7f1200da;

    public static int effect_label1 = 0x7f1200de;

    public static int effect_label2 = 0x7f1200df;

    public static int effect_label_blend = 0x7f1200db;

    public static int effect_label_none = 0x7f1200dc;

    public static int effect_label_total = 0x7f1200dd;

    public static int effect_layer_add = 0x7f1200e0;

    public static int effect_layer_back = 0x7f1200e1;

    public static int effect_layer_del = 0x7f1200e2;

    public static int effect_layer_front = 0x7f1200e3;

    public static int effect_layer_no = 0x7f1200e4;

    public static int effect_preview = 0x7f1200e5;

    public static int effect_save = 0x7f1200e6;

    public static int effect_save_frame = 0x7f1200e7;

    public static int effect_save_input = 0x7f1200e8;

    public static int effect_save_title = 0x7f1200e9;

    public static int effect_title = 0x7f1200ea;

    public static int email_bind = 0x7f1200eb;

    public static int email_del = 0x7f1200ec;

    public static int email_email = 0x7f1200ed;

    public static int email_email_added = 0x7f1200ee;

    public static int email_email_error = 0x7f1200ef;

    public static int email_email_input = 0x7f1200f0;

    public static int email_email_notequal = 0x7f1200f1;

    public static int email_tip = 0x7f1200f2;

    public static int email_title = 0x7f1200f3;

    public static int email_unbind = 0x7f1200f4;

    public static int extract_btn = 0x7f1200f8;

    public static int extract_camera_hint = 0x7f1200f9;

    public static int extract_camera_short = 0x7f1200fa;

    public static int extract_label1 = 0x7f1200fb;

    public static int extract_label2 = 0x7f1200fc;

    public static int feedback_btn = 0x7f1200ff;

    public static int feedback_hint = 0x7f120100;

    public static int feedback_input = 0x7f120101;

    public static int feedback_label1 = 0x7f120102;

    public static int feedback_label2 = 0x7f120103;

    public static int feedback_label3 = 0x7f120104;

    public static int feedback_list = 0x7f120105;

    public static int feedback_list_hint = 0x7f120106;

    public static int feedback_list_nodata = 0x7f120107;

    public static int feedback_photo = 0x7f120108;

    public static int feedback_success = 0x7f120109;

    public static int feedback_title = 0x7f12010a;

    public static int forget_button_submit = 0x7f12010b;

    public static int forget_input_again = 0x7f12010c;

    public static int forget_input_pwd = 0x7f12010d;

    public static int forget_success = 0x7f12010e;

    public static int forget_title = 0x7f12010f;

    public static int gif_empty = 0x7f120110;

    public static int gif_parse_error = 0x7f120111;

    public static int gif_type_hint = 0x7f120112;

    public static int guide_agree = 0x7f120113;

    public static int guide_content = 0x7f120114;

    public static int guide_disagree = 0x7f120115;

    public static int hand_btn = 0x7f120116;

    public static int hand_exit = 0x7f120117;

    public static int hand_incorrect = 0x7f120118;

    public static int hand_input = 0x7f120119;

    public static int home_add_hand = 0x7f12011b;

    public static int home_add_hint = 0x7f12011c;

    public static int home_add_hint2 = 0x7f12011d;

    public static int home_add_hint3 = 0x7f12011e;

    public static int home_add_scan = 0x7f12011f;

    public static int home_connect = 0x7f120120;

    public static int home_disconnect = 0x7f120121;

    public static int home_label_add = 0x7f120122;

    public static int home_label_sync = 0x7f120123;

    public static int home_login = 0x7f120124;

    public static int home_mine = 0x7f120125;

    public static int home_near = 0x7f120126;

    public static int home_nodata = 0x7f120127;

    public static int home_nomemo = 0x7f120128;

    public static int home_offline = 0x7f120129;

    public static int home_online = 0x7f12012a;

    public static int home_quit = 0x7f12012b;

    public static int home_virtual = 0x7f12012c;

    public static int image_label = 0x7f12012e;

    public static int info_area = 0x7f12012f;

    public static int info_detail = 0x7f120130;

    public static int info_detail_hint = 0x7f120131;

    public static int info_detail_title = 0x7f120132;

    public static int info_email = 0x7f120133;

    public static int info_gender = 0x7f120134;

    public static int info_logo = 0x7f120135;

    public static int info_nick = 0x7f120136;

    public static int info_nick_hint = 0x7f120137;

    public static int info_nick_title = 0x7f120138;

    public static int info_phone = 0x7f120139;

    public static int info_sex_female = 0x7f12013a;

    public static int info_sex_male = 0x7f12013b;

    public static int info_title = 0x7f12013c;

    public static int lamp_direct = 0x7f12013e;

    public static int lamp_label = 0x7f12013f;

    public static int lamp_length = 0x7f120140;

    public static int lamp_reverse = 0x7f120141;

    public static int lamp_select = 0x7f120142;

    public static int lamp_size = 0x7f120143;

    public static int lamp_size_height = 0x7f120144;

    public static int lamp_size_hint = 0x7f120145;

    public static int lamp_size_total = 0x7f120146;

    public static int lamp_size_unit = 0x7f120147;

    public static int lamp_size_width = 0x7f120148;

    public static int lamp_type = 0x7f120149;

    public static int lamp_type_matrix = 0x7f12014a;

    public static int lamp_type_strip = 0x7f12014b;

    public static int lamp_way = 0x7f12014c;

    public static int layout_btn_add = 0x7f12014d;

    public static int layout_btn_canvas = 0x7f12014e;

    public static int layout_canvas_alert = 0x7f12014f;

    public static int layout_canvas_height = 0x7f120150;

    public static int layout_canvas_limit = 0x7f120151;

    public static int layout_canvas_max = 0x7f120152;

    public static int layout_canvas_title = 0x7f120153;

    public static int layout_canvas_width = 0x7f120154;

    public static int layout_clear = 0x7f120155;

    public static int layout_del_def = 0x7f120156;

    public static int layout_del_hint = 0x7f120157;

    public static int layout_delete = 0x7f120158;

    public static int layout_exist = 0x7f120159;

    public static int layout_hint_canvas = 0x7f12015a;

    public static int layout_hint_scale = 0x7f12015b;

    public static int layout_hint_total = 0x7f12015c;

    public static int layout_import = 0x7f12015d;

    public static int layout_in = 0x7f12015e;

    public static int layout_input_height = 0x7f12015f;

    public static int layout_input_width = 0x7f120160;

    public static int layout_link = 0x7f120161;

    public static int layout_link_hint1 = 0x7f120162;

    public static int layout_link_hint2 = 0x7f120163;

    public static int layout_link_max = 0x7f120164;

    public static int layout_link_title = 0x7f120165;

    public static int layout_matrix = 0x7f120166;

    public static int layout_out = 0x7f120167;

    public static int layout_port_edit = 0x7f120168;

    public static int layout_port_height = 0x7f120169;

    public static int layout_port_label1 = 0x7f12016a;

    public static int layout_port_label2 = 0x7f12016b;

    public static int layout_port_label3 = 0x7f12016c;

    public static int layout_port_width = 0x7f12016d;

    public static int layout_right_save = 0x7f12016e;

    public static int layout_rotate = 0x7f12016f;

    public static int layout_save_input = 0x7f120170;

    public static int layout_save_title = 0x7f120171;

    public static int layout_scale = 0x7f120172;

    public static int layout_scan = 0x7f120173;

    public static int layout_title = 0x7f120174;

    public static int login_agree_title = 0x7f120176;

    public static int login_email_error = 0x7f120177;

    public static int login_forget = 0x7f120178;

    public static int login_hint_email = 0x7f120179;

    public static int login_hint_phone = 0x7f12017a;

    public static int login_input_email = 0x7f12017b;

    public static int login_input_phone = 0x7f12017c;

    public static int login_input_pwd = 0x7f12017d;

    public static int login_more = 0x7f12017e;

    public static int login_phone_error = 0x7f12017f;

    public static int login_policy_agree = 0x7f120180;

    public static int login_policy_and = 0x7f120181;

    public static int login_policy_error = 0x7f120182;

    public static int login_policy_read = 0x7f120183;

    public static int login_policy_secret = 0x7f120184;

    public static int login_pwd_lesssix = 0x7f120185;

    public static int login_register = 0x7f120186;

    public static int login_secret_title = 0x7f120187;

    public static int login_switch_email = 0x7f120188;

    public static int login_switch_phone = 0x7f120189;

    public static int login_title = 0x7f12018a;

    public static int main_home = 0x7f12019b;

    public static int main_mine = 0x7f12019c;

    public static int main_product = 0x7f12019d;

    public static int main_remote = 0x7f12019e;

    public static int mine_about = 0x7f1201b5;

    public static int mine_chinese = 0x7f1201b6;

    public static int mine_english = 0x7f1201b7;

    public static int mine_extract = 0x7f1201b8;

    public static int mine_firmware = 0x7f1201b9;

    public static int mine_firmware_done = 0x7f1201ba;

    public static int mine_firmware_error = 0x7f1201bb;

    public static int mine_firmware_label = 0x7f1201bc;

    public static int mine_firmware_loading = 0x7f1201bd;

    public static int mine_firmware_new = 0x7f1201be;

    public static int mine_firmware_nodata = 0x7f1201bf;

    public static int mine_firmware_status = 0x7f1201c0;

    public static int mine_firmware_update = 0x7f1201c1;

    public static int mine_info = 0x7f1201c2;

    public static int mine_language = 0x7f1201c3;

    public static int mine_login = 0x7f1201c4;

    public static int mine_modify = 0x7f1201c5;

    public static int mine_permission = 0x7f1201c6;

    public static int mine_russian = 0x7f1201c7;

    public static int mine_setting = 0x7f1201c8;

    public static int mine_unbind = 0x7f1201c9;

    public static int mode_add = 0x7f1201ca;

    public static int mode_add_all = 0x7f1201cb;

    public static int mode_add_gif = 0x7f1201cc;

    public static int mode_add_image = 0x7f1201cd;

    public static int mode_add_text = 0x7f1201ce;

    public static int mode_add_title = 0x7f1201cf;

    public static int mode_add_video = 0x7f1201d0;

    public static int mode_all = 0x7f1201d1;

    public static int mode_btn = 0x7f1201d2;

    public static int mode_built = 0x7f1201d3;

    public static int mode_check = 0x7f1201d4;

    public static int mode_custom = 0x7f1201d5;

    public static int mode_list_2s = 0x7f1201d6;

    public static int mode_list_mini = 0x7f1201d7;

    public static int mode_list_minilow = 0x7f1201d8;

    public static int mode_list_q1 = 0x7f1201d9;

    public static int mode_list_test = 0x7f1201da;

    public static int mode_multiple = 0x7f1201db;

    public static int mode_nocheck = 0x7f1201dc;

    public static int mode_sdcard = 0x7f1201dd;

    public static int mode_sdcard_prename = 0x7f1201de;

    public static int mode_sdcard_unload = 0x7f1201df;

    public static int mode_single = 0x7f1201e0;

    public static int mode_static = 0x7f1201e1;

    public static int mode_test = 0x7f1201e2;

    public static int mode_title = 0x7f1201e3;

    public static int mode_w2_auto = 0x7f1201e4;

    public static int mode_w2_hand = 0x7f1201e5;

    public static int mode_w2_test = 0x7f1201e6;

    public static int modify_alert = 0x7f1201e7;

    public static int modify_button_submit = 0x7f1201e8;

    public static int modify_input_origin = 0x7f1201e9;

    public static int modify_success = 0x7f1201ea;

    public static int modify_title = 0x7f1201eb;

    public static int permission_ble = 0x7f120231;

    public static int permission_ble_hint = 0x7f120232;

    public static int permission_blue = 0x7f120233;

    public static int permission_blue_hint = 0x7f120234;

    public static int permission_btn = 0x7f120235;

    public static int permission_done = 0x7f120236;

    public static int permission_gps = 0x7f120237;

    public static int permission_gps_hint = 0x7f120238;

    public static int permission_hint = 0x7f120239;

    public static int permission_location = 0x7f12023a;

    public static int permission_location_hint = 0x7f12023b;

    public static int permission_title = 0x7f12023c;

    public static int phone_bind = 0x7f12023d;

    public static int phone_code = 0x7f12023e;

    public static int phone_code_count = 0x7f12023f;

    public static int phone_code_get = 0x7f120240;

    public static int phone_code_input = 0x7f120241;

    public static int phone_code_less = 0x7f120242;

    public static int phone_code_retry = 0x7f120243;

    public static int phone_code_send = 0x7f120244;

    public static int phone_code_start = 0x7f120245;

    public static int phone_del = 0x7f120246;

    public static int phone_failed = 0x7f120247;

    public static int phone_phone = 0x7f120248;

    public static int phone_phone_added = 0x7f120249;

    public static int phone_phone_before = 0x7f12024a;

    public static int phone_phone_error = 0x7f12024b;

    public static int phone_phone_input = 0x7f12024c;

    public static int phone_phone_notequal = 0x7f12024d;

    public static int phone_success = 0x7f12024e;

    public static int phone_tip = 0x7f12024f;

    public static int phone_title = 0x7f120250;

    public static int phone_unbind = 0x7f120251;

    public static int port_input_height = 0x7f120252;

    public static int port_input_width = 0x7f120253;

    public static int port_one_height = 0x7f120254;

    public static int port_one_label = 0x7f120255;

    public static int port_one_way = 0x7f120256;

    public static int port_one_width = 0x7f120257;

    public static int port_size_alert = 0x7f120258;

    public static int port_size_max = 0x7f120259;

    public static int port_size_title = 0x7f12025a;

    public static int port_size_total = 0x7f12025b;

    public static int port_two_height = 0x7f12025c;

    public static int port_two_label = 0x7f12025d;

    public static int port_two_label2 = 0x7f12025e;

    public static int port_two_way = 0x7f12025f;

    public static int port_two_width = 0x7f120260;

    public static int product_title = 0x7f120261;

    public static int register_account_error = 0x7f1202ae;

    public static int register_account_notequal = 0x7f1202af;

    public static int register_button_submit = 0x7f1202b0;

    public static int register_button_yzm = 0x7f1202b1;

    public static int register_input_account = 0x7f1202b2;

    public static int register_input_again = 0x7f1202b3;

    public static int register_input_pwd = 0x7f1202b4;

    public static int register_input_yzm = 0x7f1202b5;

    public static int register_pwd_notequal = 0x7f1202b6;

    public static int register_success = 0x7f1202b7;

    public static int register_title = 0x7f1202b8;

    public static int register_yzm_before = 0x7f1202b9;

    public static int remote_hint_bottom = 0x7f1202ba;

    public static int remote_hint_center = 0x7f1202bb;

    public static int remote_hint_left = 0x7f1202bc;

    public static int remote_hint_play = 0x7f1202bd;

    public static int remote_hint_right = 0x7f1202be;

    public static int remote_hint_speed1 = 0x7f1202bf;

    public static int remote_hint_speed2 = 0x7f1202c0;

    public static int remote_hint_test = 0x7f1202c1;

    public static int remote_hint_top = 0x7f1202c2;

    public static int remote_pair_begin = 0x7f1202c3;

    public static int remote_pair_doing = 0x7f1202c4;

    public static int remote_pair_done = 0x7f1202c5;

    public static int remote_pair_have = 0x7f1202c6;

    public static int remote_pair_hint = 0x7f1202c7;

    public static int remote_pair_title = 0x7f1202c8;

    public static int remote_title = 0x7f1202c9;

    public static int scan_album = 0x7f1202cc;

    public static int scan_hint = 0x7f1202cd;

    public static int scan_nodata = 0x7f1202ce;

    public static int scan_off = 0x7f1202cf;

    public static int scan_on = 0x7f1202d0;

    public static int scan_title = 0x7f1202d1;

    public static int scene_build = 0x7f1202d2;

    public static int scene_change_btn = 0x7f1202d3;

    public static int scene_change_title = 0x7f1202d4;

    public static int scene_empty = 0x7f1202d5;

    public static int scene_empty_hint = 0x7f1202d6;

    public static int scene_gif_desc = 0x7f1202d7;

    public static int scene_label1 = 0x7f1202d8;

    public static int scene_label2 = 0x7f1202d9;

    public static int scene_mp4 = 0x7f1202da;

    public static int scene_photo = 0x7f1202db;

    public static int scene_photo_desc = 0x7f1202dc;

    public static int scene_text = 0x7f1202dd;

    public static int scene_title = 0x7f1202de;

    public static int setting_cache = 0x7f1202e3;

    public static int setting_cache_hint = 0x7f1202e4;

    public static int setting_cache_success = 0x7f1202e5;

    public static int setting_logout = 0x7f1202e6;

    public static int setting_logout_cancel = 0x7f1202e7;

    public static int setting_logout_hint = 0x7f1202e8;

    public static int setting_logout_sure = 0x7f1202e9;

    public static int setting_quit = 0x7f1202ea;

    public static int setting_quit_hint = 0x7f1202eb;

    public static int setting_title = 0x7f1202ec;

    public static int setting_version = 0x7f1202ed;

    public static int setting_version_new = 0x7f1202ee;

    public static int text_label_color = 0x7f1202f2;

    public static int text_label_colors = 0x7f1202f3;

    public static int text_label_direct = 0x7f1202f4;

    public static int text_label_input = 0x7f1202f5;

    public static int time_btn_add = 0x7f1202f6;

    public static int time_btn_down1 = 0x7f1202f7;

    public static int time_btn_down2 = 0x7f1202f8;

    public static int time_btn_send = 0x7f1202f9;

    public static int time_btn_sure = 0x7f1202fa;

    public static int time_down_close = 0x7f1202fb;

    public static int time_down_co = 0x7f1202fc;

    public static int time_down_nodata = 0x7f1202fd;

    public static int time_down_notime = 0x7f1202fe;

    public static int time_down_oc = 0x7f1202ff;

    public static int time_down_open = 0x7f120300;

    public static int time_group_nodata = 0x7f120301;

    public static int time_group_tclose = 0x7f120302;

    public static int time_group_topen = 0x7f120303;

    public static int time_group_wclose = 0x7f120304;

    public static int time_group_wopen = 0x7f120305;

    public static int time_hint_noclose = 0x7f120306;

    public static int time_hint_noopen = 0x7f120307;

    public static int time_label_auto = 0x7f120308;

    public static int time_label_ctime = 0x7f120309;

    public static int time_label_ctype = 0x7f12030a;

    public static int time_label_custom = 0x7f12030b;

    public static int time_label_location = 0x7f12030c;

    public static int time_label_off = 0x7f12030d;

    public static int time_label_on = 0x7f12030e;

    public static int time_label_otime = 0x7f12030f;

    public static int time_label_otype = 0x7f120310;

    public static int time_label_status = 0x7f120311;

    public static int time_label_sunrise = 0x7f120312;

    public static int time_label_sunset = 0x7f120313;

    public static int time_label_type = 0x7f120314;

    public static int time_label_week = 0x7f120315;

    public static int time_location_notset = 0x7f120316;

    public static int time_location_set = 0x7f120317;

    public static int time_minutes = 0x7f120318;

    public static int time_mode_auto = 0x7f120319;

    public static int time_mode_hand = 0x7f12031a;

    public static int time_status_off = 0x7f12031b;

    public static int time_status_on = 0x7f12031c;

    public static int time_sunriseArr = 0x7f12031d;

    public static int time_sunsetArr = 0x7f12031e;

    public static int time_tab1 = 0x7f12031f;

    public static int time_tab2 = 0x7f120320;

    public static int time_week = 0x7f120321;

    public static int time_week_ab = 0x7f120322;

    public static int video_empty = 0x7f120336;

    public static int video_parse_error = 0x7f120337;

    public static int video_parse_max = 0x7f120338;

    public static int video_parse_size = 0x7f120339;

    public static int video_type_hint = 0x7f12033a;

    public static int virtual_memo = 0x7f12033b;

    public static int virtual_test = 0x7f12033c;

    public static int wifi_align_back = 0x7f12033d;

    public static int wifi_align_blue = 0x7f12033e;

    public static int wifi_align_done = 0x7f12033f;

    public static int wifi_align_green = 0x7f120340;

    public static int wifi_align_hint = 0x7f120341;

    public static int wifi_align_next = 0x7f120342;

    public static int wifi_align_red = 0x7f120343;

    public static int wifi_align_white = 0x7f120344;

    public static int wifi_connect_hint = 0x7f120345;

    public static int wifi_del_hint = 0x7f120346;

    public static int wifi_disconnected = 0x7f120347;

    public static int wifi_format_hint = 0x7f120348;

    public static int wifi_nodata = 0x7f120349;

    public static int wifi_not_enable = 0x7f12034a;

    public static int wifi_not_granted = 0x7f12034b;

    public static int wifi_program = 0x7f12034c;

    public static int wifi_program_create = 0x7f12034d;

    public static int wifi_program_del = 0x7f12034e;

    public static int wifi_program_del_hint = 0x7f12034f;

    public static int wifi_program_del_play = 0x7f120350;

    public static int wifi_program_edit = 0x7f120351;

    public static int wifi_program_exist = 0x7f120352;

    public static int wifi_program_input = 0x7f120353;

    public static int wifi_program_max = 0x7f120354;

    public static int wifi_program_nocheck = 0x7f120355;

    public static int wifi_program_nodata = 0x7f120356;

    public static int wifi_program_save = 0x7f120357;

    public static int wifi_program_scene = 0x7f120358;

    public static int wifi_program_title = 0x7f120359;

    public static int wifi_project_copy = 0x7f12035a;

    public static int wifi_project_copy_btn = 0x7f12035b;

    public static int wifi_project_copy_done = 0x7f12035c;

    public static int wifi_project_copy_empty = 0x7f12035d;

    public static int wifi_project_copy_failed = 0x7f12035e;

    public static int wifi_project_list = 0x7f12035f;

    public static int wifi_project_list_cur = 0x7f120360;

    public static int wifi_project_list_del = 0x7f120361;

    public static int wifi_project_list_last = 0x7f120362;

    public static int wifi_project_mine = 0x7f120363;

    public static int wifi_project_mine_sync = 0x7f120364;

    public static int wifi_project_new = 0x7f120365;

    public static int wifi_project_new_empty = 0x7f120366;

    public static int wifi_project_new_error = 0x7f120367;

    public static int wifi_project_new_hint = 0x7f120368;

    public static int wifi_project_new_no = 0x7f120369;

    public static int wifi_project_new_yes = 0x7f12036a;

    public static int wifi_project_open = 0x7f12036b;

    public static int wifi_project_save = 0x7f12036c;

    public static int wifi_project_save_btn = 0x7f12036d;

    public static int wifi_project_save_done = 0x7f12036e;

    public static int wifi_project_save_error = 0x7f12036f;

    public static int wifi_project_save_hint = 0x7f120370;

    public static int wifi_project_save_input = 0x7f120371;

    public static int wifi_project_save_title = 0x7f120372;

    public static int wifi_project_share = 0x7f120373;

    public static int wifi_project_share_auth = 0x7f120374;

    public static int wifi_project_share_done = 0x7f120375;

    public static int wifi_project_share_error = 0x7f120376;

    public static int wifi_project_sync = 0x7f120377;

    public static int wifi_project_sync_btn = 0x7f120378;

    public static int wifi_project_sync_done = 0x7f120379;

    public static int wifi_project_sync_error = 0x7f12037a;

    public static int wifi_project_sync_finish = 0x7f12037b;

    public static int wifi_project_sync_hint = 0x7f12037c;

    public static int wifi_project_sync_not = 0x7f12037d;

    public static int wifi_project_sync_single = 0x7f12037e;

    public static int wifi_project_syncing = 0x7f12037f;

    public static int wifi_scene = 0x7f120380;

    public static int wifi_scene_del_hint = 0x7f120381;

    public static int wifi_scene_del_play = 0x7f120382;

    public static int wifi_scene_exist = 0x7f120383;

    public static int wifi_scene_frame = 0x7f120384;

    public static int wifi_scene_nodata = 0x7f120385;

    public static int wifi_scene_select = 0x7f120386;

    public static int wifi_set_align = 0x7f120387;

    public static int wifi_set_bright = 0x7f120388;

    public static int wifi_set_channel = 0x7f120389;

    public static int wifi_set_del = 0x7f12038a;

    public static int wifi_set_firm = 0x7f12038b;

    public static int wifi_set_firm_done = 0x7f12038c;

    public static int wifi_set_firm_error = 0x7f12038d;

    public static int wifi_set_firm_new = 0x7f12038e;

    public static int wifi_set_firm_update = 0x7f12038f;

    public static int wifi_set_firm_upload = 0x7f120390;

    public static int wifi_set_left = 0x7f120391;

    public static int wifi_set_memory = 0x7f120392;

    public static int wifi_set_title = 0x7f120393;

    public static int wifi_type_hint = 0x7f120394;
  }

  public static final class style {
    private style() {}

    public static int MaterialButtonStyle = 0x7f130179;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] AmountView = { 0x7f03006f, 0x7f030071, 0x7f030072, 0x7f030073, 0x7f030074, 0x7f030075,
        0x7f03007c };

    public static int AmountView_av_btn_size = 0;

    public static int AmountView_av_current = 1;

    public static int AmountView_av_input_enable = 2;

    public static int AmountView_av_input_size = 3;

    public static int AmountView_av_max = 4;

    public static int AmountView_av_min = 5;

    public static int AmountView_av_step = 6;

    public static int[] AnimateMiniView = { 0x7f030048, 0x7f030049, 0x7f03004a, 0x7f03004b, 0x7f03004c, 0x7f03004d,
        0x7f03004e, 0x7f03004f };

    public static int AnimateMiniView_amv_bg_color = 0;

    public static int AnimateMiniView_amv_bg_radius = 1;

    public static int AnimateMiniView_amv_lines = 2;

    public static int AnimateMiniView_amv_mode = 3;

    public static int AnimateMiniView_amv_padding = 4;

    public static int AnimateMiniView_amv_size = 5;

    public static int AnimateMiniView_amv_x_gap = 6;

    public static int AnimateMiniView_amv_y_gap = 7;

    public static int[] AnimateQ1View = { 0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b, 0x7f03005c,
        0x7f03005d, 0x7f03005e };

    public static int AnimateQ1View_aqv_bg_color = 0;

    public static int AnimateQ1View_aqv_bg_radius = 1;

    public static int AnimateQ1View_aqv_lines = 2;

    public static int AnimateQ1View_aqv_padding = 3;

    public static int AnimateQ1View_aqv_size = 4;

    public static int AnimateQ1View_aqv_x_gap = 5;

    public static int AnimateQ1View_aqv_y_gap = 6;

    public static int[] RemoteControllerView = { 0x7f03050c, 0x7f03050d, 0x7f03050e, 0x7f03050f, 0x7f030510,
        0x7f030511, 0x7f030512, 0x7f030513, 0x7f030514, 0x7f030515, 0x7f030516, 0x7f030517 };

    public static int RemoteControllerView_rcv_bottom_text = 0;

    public static int RemoteControllerView_rcv_center_radius = 1;

    public static int RemoteControllerView_rcv_center_text = 2;

    public static int RemoteControllerView_rcv_left_text = 3;

    public static int RemoteControllerView_rcv_normal_color = 4;

    public static int RemoteControllerView_rcv_press_color = 5;

    public static int RemoteControllerView_rcv_right_text = 6;

    public static int RemoteControllerView_rcv_stroke_color = 7;

    public static int RemoteControllerView_rcv_stroke_width = 8;

    public static int RemoteControllerView_rcv_text_color = 9;

    public static int RemoteControllerView_rcv_text_size = 10;

    public static int RemoteControllerView_rcv_top_text = 11;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;

    public static int locales_config = 0x7f150003;
  }
}
