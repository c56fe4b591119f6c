package com.zenmevel.common;

public final class R {
  private R() {}

  public static final class anim {
    public static int accelerate_interpolator = 2130771980;

    public static int anim_fade_in_500 = 2130771981;

    public static int anim_fade_out_500 = 2130771982;

    public static int anim_rotate = 2130771983;

    public static int anticipate_interpolator = 2130771984;

    public static int overshoot_interpolator = 2130772021;

    public static int pop_anim_dimiss_2 = 2130772022;

    public static int pop_anim_dismiss = 2130772023;

    public static int pop_anim_show = 2130772024;

    public static int pop_anim_show_2 = 2130772025;

    public static int pop_fade_in = 2130772026;

    public static int pop_fade_out = 2130772027;

    private anim() {}
  }

  public static final class attr {
    public static int cpb_max_time = 2130903558;

    public static int cpb_min_time = 2130903559;

    public static int cpb_progress_color = 2130903560;

    public static int cpb_progress_width = 2130903561;

    public static int dtv_image = 2130903629;

    public static int dtv_image_height = 2130903630;

    public static int dtv_image_location = 2130903631;

    public static int dtv_image_width = 2130903632;

    public static int ftv_duration = 2130903770;

    public static int ftv_shuffle = 2130903771;

    public static int ftv_text_array = 2130903772;

    public static int gv_alpha_end = 2130903791;

    public static int gv_alpha_start = 2130903792;

    public static int gv_direction = 2130903793;

    public static int gv_end = 2130903794;

    public static int gv_start = 2130903795;

    public static int otv_line_color = 2130904223;

    public static int otv_line_width = 2130904224;

    public static int pb_inner_color = 2130904260;

    public static int pb_inner_scale = 2130904261;

    public static int pb_inner_size = 2130904262;

    public static int pb_outer_color = 2130904263;

    public static int pb_outer_size = 2130904264;

    public static int pb_outer_width = 2130904265;

    public static int vb_inner_color = 2130904752;

    public static int vb_inner_scale = 2130904753;

    public static int vb_inner_size = 2130904754;

    public static int vb_outer_color = 2130904755;

    public static int vb_outer_size = 2130904756;

    public static int vb_outer_width = 2130904757;

    public static int vb_record_color = 2130904758;

    public static int vb_record_corner = 2130904759;

    public static int vb_record_size = 2130904760;

    private attr() {}
  }

  public static final class color {
    public static int aliceblue = 2131034139;

    public static int antiquewhite = 2131034143;

    public static int aqua = 2131034144;

    public static int aquamarine = 2131034145;

    public static int azure = 2131034146;

    public static int beige = 2131034152;

    public static int bisque = 2131034153;

    public static int black = 2131034154;

    public static int black_dark = 2131034156;

    public static int black_trans_50 = 2131034157;

    public static int blanchedalmond = 2131034158;

    public static int blue = 2131034159;

    public static int blueviolet = 2131034160;

    public static int brown = 2131034167;

    public static int burlywood = 2131034170;

    public static int cadetblue = 2131034173;

    public static int chartreuse = 2131034182;

    public static int chocolate = 2131034183;

    public static int coral = 2131034189;

    public static int cornflowerblue = 2131034190;

    public static int cornsilk = 2131034191;

    public static int crimson = 2131034192;

    public static int cyan = 2131034193;

    public static int darkblue = 2131034194;

    public static int darkcyan = 2131034195;

    public static int darkgoldenrod = 2131034196;

    public static int darkgray = 2131034197;

    public static int darkgreen = 2131034198;

    public static int darkgrey = 2131034199;

    public static int darkkhaki = 2131034200;

    public static int darkmagenta = 2131034201;

    public static int darkolivegreen = 2131034202;

    public static int darkorange = 2131034203;

    public static int darkorchid = 2131034204;

    public static int darkred = 2131034205;

    public static int darksalmon = 2131034206;

    public static int darkseagreen = 2131034207;

    public static int darkslateblue = 2131034208;

    public static int darkslategray = 2131034209;

    public static int darkslategrey = 2131034210;

    public static int darkturquoise = 2131034211;

    public static int darkviolet = 2131034212;

    public static int deeppink = 2131034213;

    public static int deepskyblue = 2131034214;

    public static int dimgray = 2131034257;

    public static int dimgrey = 2131034258;

    public static int divider = 2131034259;

    public static int dodgerblue = 2131034260;

    public static int firebrick = 2131034263;

    public static int floralwhite = 2131034264;

    public static int forestgreen = 2131034267;

    public static int fuchsia = 2131034268;

    public static int gainsboro = 2131034269;

    public static int ghostwhite = 2131034270;

    public static int gold = 2131034271;

    public static int goldenrod = 2131034272;

    public static int gray = 2131034273;

    public static int green = 2131034274;

    public static int greenyellow = 2131034275;

    public static int grey = 2131034276;

    public static int honeydew = 2131034279;

    public static int hotpink = 2131034280;

    public static int indianred = 2131034281;

    public static int indigo = 2131034282;

    public static int ivory = 2131034283;

    public static int khaki = 2131034284;

    public static int lavender = 2131034285;

    public static int lavenderblush = 2131034286;

    public static int lawngreen = 2131034287;

    public static int lemonchiffon = 2131034288;

    public static int light = 2131034289;

    public static int lightblue = 2131034290;

    public static int lightcoral = 2131034291;

    public static int lightcyan = 2131034292;

    public static int lighter = 2131034293;

    public static int lightgoldenrodyellow = 2131034294;

    public static int lightgray = 2131034295;

    public static int lightgreen = 2131034296;

    public static int lightgrey = 2131034297;

    public static int lightpink = 2131034298;

    public static int lightsalmon = 2131034299;

    public static int lightseagreen = 2131034300;

    public static int lightskyblue = 2131034301;

    public static int lightslategray = 2131034302;

    public static int lightslategrey = 2131034303;

    public static int lightsteelblue = 2131034304;

    public static int lightyellow = 2131034305;

    public static int lime = 2131034306;

    public static int limegreen = 2131034307;

    public static int linen = 2131034309;

    public static int magenta = 2131034745;

    public static int maroon = 2131034746;

    public static int mediumaquamarine = 2131034911;

    public static int mediumblue = 2131034912;

    public static int mediumorchid = 2131034913;

    public static int mediumpurple = 2131034914;

    public static int mediumseagreen = 2131034915;

    public static int mediumslateblue = 2131034916;

    public static int mediumspringgreen = 2131034917;

    public static int mediumturquoise = 2131034918;

    public static int mediumvioletred = 2131034919;

    public static int midnightblue = 2131034920;

    public static int mintcream = 2131034921;

    public static int mistyrose = 2131034922;

    public static int moccasin = 2131034932;

    public static int navajowhite = 2131034994;

    public static int navy = 2131034996;

    public static int oldlace = 2131034999;

    public static int olive = 2131035000;

    public static int olivedrab = 2131035001;

    public static int orange = 2131035002;

    public static int orangered = 2131035003;

    public static int orchid = 2131035004;

    public static int palegoldenrod = 2131035005;

    public static int palegreen = 2131035006;

    public static int paleturquoise = 2131035007;

    public static int palevioletred = 2131035008;

    public static int papayawhip = 2131035009;

    public static int peachpuff = 2131035010;

    public static int peru = 2131035011;

    public static int pink = 2131035012;

    public static int plum = 2131035013;

    public static int powderblue = 2131035014;

    public static int purple = 2131035066;

    public static int red = 2131035072;

    public static int rosybrown = 2131035076;

    public static int royalblue = 2131035077;

    public static int saddlebrown = 2131035078;

    public static int salmon = 2131035079;

    public static int sandybrown = 2131035080;

    public static int seaShell = 2131035081;

    public static int seagreen = 2131035082;

    public static int sienna = 2131035088;

    public static int silver = 2131035089;

    public static int skyblue = 2131035090;

    public static int slateblue = 2131035091;

    public static int slategray = 2131035092;

    public static int slategrey = 2131035093;

    public static int snow = 2131035094;

    public static int springgreen = 2131035095;

    public static int steelblue = 2131035096;

    public static int tan = 2131035103;

    public static int teal = 2131035104;

    public static int thistle = 2131035105;

    public static int tomato = 2131035107;

    public static int transparent = 2131035110;

    public static int turquoise = 2131035111;

    public static int violet = 2131035147;

    public static int wheat = 2131035150;

    public static int white = 2131035151;

    public static int white_trans_50 = 2131035152;

    public static int whitesmoke = 2131035153;

    public static int yellow = 2131035154;

    private color() {}
  }

  public static final class dimen {
    public static int btn_height = 2131099730;

    public static int design_navigation_icon_size = 2131099769;

    public static int dimen_10_ = 2131099792;

    public static int dimen_11_ = 2131099793;

    public static int dimen_12_ = 2131099794;

    public static int dimen_16_ = 2131099795;

    public static int dimen_8_ = 2131099796;

    public static int dimen_9_ = 2131099797;

    public static int dimen_size_0 = 2131099798;

    public static int dimen_size_0_5 = 2131099799;

    public static int dimen_size_1 = 2131099800;

    public static int dimen_size_1_5 = 2131099801;

    public static int dimen_size_10 = 2131099802;

    public static int dimen_size_100 = 2131099803;

    public static int dimen_size_101 = 2131099804;

    public static int dimen_size_102 = 2131099805;

    public static int dimen_size_103 = 2131099806;

    public static int dimen_size_105 = 2131099807;

    public static int dimen_size_107 = 2131099808;

    public static int dimen_size_11 = 2131099809;

    public static int dimen_size_110 = 2131099810;

    public static int dimen_size_112 = 2131099811;

    public static int dimen_size_113 = 2131099812;

    public static int dimen_size_114 = 2131099813;

    public static int dimen_size_115 = 2131099814;

    public static int dimen_size_118 = 2131099815;

    public static int dimen_size_12 = 2131099816;

    public static int dimen_size_120 = 2131099817;

    public static int dimen_size_125 = 2131099818;

    public static int dimen_size_126 = 2131099819;

    public static int dimen_size_13 = 2131099820;

    public static int dimen_size_130 = 2131099821;

    public static int dimen_size_133 = 2131099822;

    public static int dimen_size_135 = 2131099823;

    public static int dimen_size_139 = 2131099824;

    public static int dimen_size_14 = 2131099825;

    public static int dimen_size_140 = 2131099826;

    public static int dimen_size_143 = 2131099827;

    public static int dimen_size_144 = 2131099828;

    public static int dimen_size_145 = 2131099829;

    public static int dimen_size_146 = 2131099830;

    public static int dimen_size_147 = 2131099831;

    public static int dimen_size_15 = 2131099832;

    public static int dimen_size_150 = 2131099833;

    public static int dimen_size_152 = 2131099834;

    public static int dimen_size_153 = 2131099835;

    public static int dimen_size_155 = 2131099836;

    public static int dimen_size_158 = 2131099837;

    public static int dimen_size_159 = 2131099838;

    public static int dimen_size_16 = 2131099839;

    public static int dimen_size_160 = 2131099840;

    public static int dimen_size_162 = 2131099841;

    public static int dimen_size_168 = 2131099842;

    public static int dimen_size_17 = 2131099843;

    public static int dimen_size_170 = 2131099844;

    public static int dimen_size_175 = 2131099845;

    public static int dimen_size_176 = 2131099846;

    public static int dimen_size_18 = 2131099847;

    public static int dimen_size_180 = 2131099848;

    public static int dimen_size_185 = 2131099849;

    public static int dimen_size_186 = 2131099850;

    public static int dimen_size_187 = 2131099851;

    public static int dimen_size_188 = 2131099852;

    public static int dimen_size_19 = 2131099853;

    public static int dimen_size_190 = 2131099854;

    public static int dimen_size_192 = 2131099855;

    public static int dimen_size_195 = 2131099856;

    public static int dimen_size_198 = 2131099857;

    public static int dimen_size_2 = 2131099858;

    public static int dimen_size_20 = 2131099859;

    public static int dimen_size_200 = 2131099860;

    public static int dimen_size_205 = 2131099861;

    public static int dimen_size_21 = 2131099862;

    public static int dimen_size_210 = 2131099863;

    public static int dimen_size_215 = 2131099864;

    public static int dimen_size_22 = 2131099865;

    public static int dimen_size_220 = 2131099866;

    public static int dimen_size_221 = 2131099867;

    public static int dimen_size_224 = 2131099868;

    public static int dimen_size_225 = 2131099869;

    public static int dimen_size_23 = 2131099870;

    public static int dimen_size_230 = 2131099871;

    public static int dimen_size_234 = 2131099872;

    public static int dimen_size_235 = 2131099873;

    public static int dimen_size_24 = 2131099874;

    public static int dimen_size_240 = 2131099875;

    public static int dimen_size_245 = 2131099876;

    public static int dimen_size_249 = 2131099877;

    public static int dimen_size_25 = 2131099878;

    public static int dimen_size_250 = 2131099879;

    public static int dimen_size_26 = 2131099880;

    public static int dimen_size_260 = 2131099881;

    public static int dimen_size_264 = 2131099882;

    public static int dimen_size_269 = 2131099883;

    public static int dimen_size_27 = 2131099884;

    public static int dimen_size_270 = 2131099885;

    public static int dimen_size_28 = 2131099886;

    public static int dimen_size_280 = 2131099887;

    public static int dimen_size_286 = 2131099888;

    public static int dimen_size_29 = 2131099889;

    public static int dimen_size_290 = 2131099890;

    public static int dimen_size_3 = 2131099891;

    public static int dimen_size_3_5 = 2131099892;

    public static int dimen_size_30 = 2131099893;

    public static int dimen_size_300 = 2131099894;

    public static int dimen_size_31 = 2131099895;

    public static int dimen_size_310 = 2131099896;

    public static int dimen_size_314 = 2131099897;

    public static int dimen_size_315 = 2131099898;

    public static int dimen_size_32 = 2131099899;

    public static int dimen_size_320 = 2131099900;

    public static int dimen_size_328 = 2131099901;

    public static int dimen_size_33 = 2131099902;

    public static int dimen_size_330 = 2131099903;

    public static int dimen_size_332 = 2131099904;

    public static int dimen_size_333 = 2131099905;

    public static int dimen_size_34 = 2131099906;

    public static int dimen_size_346 = 2131099907;

    public static int dimen_size_347 = 2131099908;

    public static int dimen_size_35 = 2131099909;

    public static int dimen_size_350 = 2131099910;

    public static int dimen_size_36 = 2131099911;

    public static int dimen_size_360 = 2131099912;

    public static int dimen_size_361 = 2131099913;

    public static int dimen_size_37 = 2131099914;

    public static int dimen_size_370 = 2131099915;

    public static int dimen_size_38 = 2131099916;

    public static int dimen_size_39 = 2131099917;

    public static int dimen_size_390 = 2131099918;

    public static int dimen_size_4 = 2131099919;

    public static int dimen_size_40 = 2131099920;

    public static int dimen_size_400 = 2131099921;

    public static int dimen_size_41 = 2131099922;

    public static int dimen_size_42 = 2131099923;

    public static int dimen_size_43 = 2131099924;

    public static int dimen_size_44 = 2131099925;

    public static int dimen_size_45 = 2131099926;

    public static int dimen_size_45_5 = 2131099927;

    public static int dimen_size_46 = 2131099928;

    public static int dimen_size_47 = 2131099929;

    public static int dimen_size_48 = 2131099930;

    public static int dimen_size_480 = 2131099931;

    public static int dimen_size_49 = 2131099932;

    public static int dimen_size_5 = 2131099933;

    public static int dimen_size_50 = 2131099934;

    public static int dimen_size_500 = 2131099935;

    public static int dimen_size_51 = 2131099936;

    public static int dimen_size_52 = 2131099937;

    public static int dimen_size_53 = 2131099938;

    public static int dimen_size_54 = 2131099939;

    public static int dimen_size_55 = 2131099940;

    public static int dimen_size_56 = 2131099941;

    public static int dimen_size_57 = 2131099942;

    public static int dimen_size_58 = 2131099943;

    public static int dimen_size_6 = 2131099944;

    public static int dimen_size_60 = 2131099946;

    public static int dimen_size_6_5 = 2131099945;

    public static int dimen_size_62 = 2131099947;

    public static int dimen_size_63 = 2131099948;

    public static int dimen_size_64 = 2131099949;

    public static int dimen_size_65 = 2131099950;

    public static int dimen_size_66 = 2131099951;

    public static int dimen_size_67 = 2131099952;

    public static int dimen_size_68 = 2131099953;

    public static int dimen_size_69 = 2131099954;

    public static int dimen_size_7 = 2131099955;

    public static int dimen_size_70 = 2131099956;

    public static int dimen_size_71 = 2131099957;

    public static int dimen_size_72 = 2131099958;

    public static int dimen_size_73 = 2131099959;

    public static int dimen_size_74 = 2131099960;

    public static int dimen_size_75 = 2131099961;

    public static int dimen_size_76 = 2131099962;

    public static int dimen_size_77 = 2131099963;

    public static int dimen_size_78 = 2131099964;

    public static int dimen_size_8 = 2131099965;

    public static int dimen_size_80 = 2131099966;

    public static int dimen_size_82 = 2131099967;

    public static int dimen_size_83 = 2131099968;

    public static int dimen_size_84 = 2131099969;

    public static int dimen_size_85 = 2131099970;

    public static int dimen_size_86 = 2131099971;

    public static int dimen_size_88 = 2131099972;

    public static int dimen_size_9 = 2131099973;

    public static int dimen_size_90 = 2131099974;

    public static int dimen_size_92 = 2131099975;

    public static int dimen_size_93 = 2131099976;

    public static int dimen_size_95 = 2131099977;

    public static int dimen_size_96 = 2131099978;

    public static int dimen_size_97 = 2131099979;

    public static int dimen_size_98 = 2131099980;

    public static int dimen_size_99 = 2131099981;

    public static int divider_height = 2131099984;

    public static int line_height = 2131099998;

    public static int nav_header_height = 2131100625;

    public static int sp_size_10 = 2131100642;

    public static int sp_size_11 = 2131100643;

    public static int sp_size_12 = 2131100644;

    public static int sp_size_13 = 2131100645;

    public static int sp_size_14 = 2131100646;

    public static int sp_size_15 = 2131100647;

    public static int sp_size_16 = 2131100648;

    public static int sp_size_17 = 2131100649;

    public static int sp_size_18 = 2131100650;

    public static int sp_size_19 = 2131100651;

    public static int sp_size_20 = 2131100652;

    public static int sp_size_21 = 2131100653;

    public static int sp_size_22 = 2131100654;

    public static int sp_size_23 = 2131100655;

    public static int sp_size_24 = 2131100656;

    public static int sp_size_25 = 2131100657;

    public static int sp_size_26 = 2131100658;

    public static int sp_size_28 = 2131100659;

    public static int sp_size_30 = 2131100660;

    public static int sp_size_35 = 2131100661;

    public static int sp_size_38 = 2131100662;

    public static int sp_size_45 = 2131100663;

    public static int sp_size_50 = 2131100664;

    public static int sp_size_53 = 2131100665;

    public static int sp_size_6 = 2131100666;

    public static int sp_size_60 = 2131100667;

    public static int sp_size_7 = 2131100668;

    public static int sp_size_8 = 2131100669;

    public static int sp_size_9 = 2131100670;

    public static int toolbar_padding_top = 2131100671;

    private dimen() {}
  }

  public static final class drawable {
    public static int ic_alipay_circle = 2131165344;

    public static int ic_arrow_back_black_1 = 2131165345;

    public static int ic_arrow_back_black_2 = 2131165346;

    public static int ic_arrow_back_white_1 = 2131165348;

    public static int ic_arrow_back_white_2 = 2131165349;

    public static int ic_arrow_right_black = 2131165350;

    public static int ic_arrow_right_light = 2131165351;

    public static int ic_clear_light = 2131165362;

    public static int ic_eye_close_black = 2131165412;

    public static int ic_eye_open_black = 2131165413;

    public static int ic_more_right_white = 2131165458;

    public static int ic_search_light = 2131165478;

    public static int ic_search_white = 2131165479;

    public static int ic_star_red = 2131165485;

    public static int ic_wechat_circle = 2131165492;

    public static int rec_bg_light_r5 = 2131165664;

    public static int rec_bg_lighter_r5 = 2131165665;

    public static int rec_bg_red_r5 = 2131165667;

    public static int rec_bg_white_r10 = 2131165672;

    public static int rec_bg_white_r15 = 2131165673;

    public static int rec_bg_white_r5 = 2131165674;

    private drawable() {}
  }

  public static final class id {
    public static int bottom = 2131230837;

    public static int btn_nav_right = 2131230861;

    public static int empty_hint = 2131231287;

    public static int empty_img = 2131231288;

    public static int empty_layout = 2131231289;

    public static int empty_view = 2131231290;

    public static int iv_nav_back = 2131231501;

    public static int iv_nav_right = 2131231502;

    public static int left = 2131231549;

    public static int list_layout = 2131231573;

    public static int pop_container = 2131231835;

    public static int pop_root = 2131231840;

    public static int pop_root_bg = 2131231841;

    public static int recycle_list = 2131231895;

    public static int right = 2131231914;

    public static int swipe_refresh = 2131232088;

    public static int top = 2131232180;

    public static int tv_nav_right = 2131232219;

    public static int tv_nav_title = 2131232220;

    private id() {}
  }

  public static final class mipmap {
    public static int icon_flag_star = 2131624008;

    private mipmap() {}
  }

  public static final class style {
    public static int BottomSheetDialogStyle = 2131951904;

    public static int BottomSheet_trans = 2131951905;

    public static int Font12_black = 2131951913;

    public static int Font12_gray = 2131951914;

    public static int Font12_light = 2131951915;

    public static int Font12_lighter = 2131951916;

    public static int Font12_white = 2131951917;

    public static int Font13_black = 2131951919;

    public static int Font13_gray = 2131951920;

    public static int Font13_light = 2131951921;

    public static int Font13_lighter = 2131951922;

    public static int Font13_white = 2131951923;

    public static int Font14_black = 2131951925;

    public static int Font14_gray = 2131951926;

    public static int Font14_light = 2131951927;

    public static int Font14_lighter = 2131951928;

    public static int Font14_white = 2131951929;

    public static int Font15_black = 2131951932;

    public static int Font15_black_borderless = 2131951933;

    public static int Font15_gray = 2131951934;

    public static int Font15_gray_borderless = 2131951935;

    public static int Font15_light = 2131951936;

    public static int Font15_light_borderless = 2131951937;

    public static int Font15_lighter = 2131951938;

    public static int Font15_lighter_borderless = 2131951939;

    public static int Font15_white = 2131951940;

    public static int Font15_white_borderless = 2131951941;

    public static int Font16_black = 2131951944;

    public static int Font16_black_borderless = 2131951945;

    public static int Font16_gray = 2131951946;

    public static int Font16_gray_borderless = 2131951947;

    public static int Font16_light = 2131951948;

    public static int Font16_light_borderless = 2131951949;

    public static int Font16_lighter = 2131951950;

    public static int Font16_lighter_borderless = 2131951951;

    public static int Font16_white = 2131951952;

    public static int Font16_white_borderless = 2131951953;

    public static int Font17_black = 2131951955;

    public static int Font17_gray = 2131951956;

    public static int Font17_light = 2131951957;

    public static int Font17_lighter = 2131951958;

    public static int Font17_white = 2131951959;

    public static int Font17_white_borderless = 2131951960;

    public static int Font18_black = 2131951962;

    public static int Font18_gray = 2131951963;

    public static int Font18_light = 2131951964;

    public static int Font18_lighter = 2131951965;

    public static int Font18_white = 2131951966;

    public static int Font20_black = 2131951968;

    public static int Font20_white = 2131951969;

    public static int PopupWindowStyle = 2131952015;

    public static int PopupWindowStyle2 = 2131952016;

    private style() {}
  }

  public static final class styleable {
    public static int[] CircleProgressButton = {2130903558, 2130903559, 2130903560, 2130903561};

    public static int CircleProgressButton_cpb_max_time = 0;

    public static int CircleProgressButton_cpb_min_time = 1;

    public static int CircleProgressButton_cpb_progress_color = 2;

    public static int CircleProgressButton_cpb_progress_width = 3;

    public static int[] DrawableTextView = {2130903629, 2130903630, 2130903631, 2130903632};

    public static int DrawableTextView_dtv_image = 0;

    public static int DrawableTextView_dtv_image_height = 1;

    public static int DrawableTextView_dtv_image_location = 2;

    public static int DrawableTextView_dtv_image_width = 3;

    public static int[] FadingTextView = {2130903770, 2130903771, 2130903772};

    public static int FadingTextView_ftv_duration = 0;

    public static int FadingTextView_ftv_shuffle = 1;

    public static int FadingTextView_ftv_text_array = 2;

    public static int[] GradientView = {2130903791, 2130903792, 2130903793, 2130903794, 2130903795};

    public static int GradientView_gv_alpha_end = 0;

    public static int GradientView_gv_alpha_start = 1;

    public static int GradientView_gv_direction = 2;

    public static int GradientView_gv_end = 3;

    public static int GradientView_gv_start = 4;

    public static int[] OutlineTextView = {2130904223, 2130904224};

    public static int OutlineTextView_otv_line_color = 0;

    public static int OutlineTextView_otv_line_width = 1;

    public static int[] PhotoButton = {2130904260, 2130904261, 2130904262, 2130904263, 2130904264, 2130904265};

    public static int PhotoButton_pb_inner_color = 0;

    public static int PhotoButton_pb_inner_scale = 1;

    public static int PhotoButton_pb_inner_size = 2;

    public static int PhotoButton_pb_outer_color = 3;

    public static int PhotoButton_pb_outer_size = 4;

    public static int PhotoButton_pb_outer_width = 5;

    public static int[] VideoButton = {2130904752, 2130904753, 2130904754, 2130904755, 2130904756, 2130904757,
        2130904758, 2130904759, 2130904760};

    public static int VideoButton_vb_inner_color = 0;

    public static int VideoButton_vb_inner_scale = 1;

    public static int VideoButton_vb_inner_size = 2;

    public static int VideoButton_vb_outer_color = 3;

    public static int VideoButton_vb_outer_size = 4;

    public static int VideoButton_vb_outer_width = 5;

    public static int VideoButton_vb_record_color = 6;

    public static int VideoButton_vb_record_corner = 7;

    public static int VideoButton_vb_record_size = 8;

    private styleable() {}
  }

  public static final class xml {
    public static int file_paths = 2132082690;

    private xml() {}
  }
}
