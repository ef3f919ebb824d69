package com.solbedor.mrcy;

public final class R {

    public static final class attr {
        /** 
		通过设置这个属性，可以设置想要显示的字符
	
		@attr name com.solbedor.mrcy:rcTextProgress
	*/
        public static final int rcTextProgress = 0x7f010016;
        /** 
		在文本的前面到proressBar的间距

		@attr name com.solbedor.mrcy:rcTextProgressMargin
	*/
        public static final int rcTextProgressMargin = 0x7f010015;
        /** 
		字体的颜色

		@attr name com.solbedor.mrcy:rcTextProgressColor
	*/
        public static final int rcTextProgressColor = 0x7f010013;
        /** 
		字体的大小

		@attr name com.solbedor.mrcy:rcTextProgressSize
	*/
        public static final int rcTextProgressSize = 0x7f010014;
        /** 
		是否逆向显示

		@attr name com.solbedor.mrcy:rcReverse
	*/
        public static final int rcReverse = 0x7f010000;
        /** 
		设置当前进度条的进度值，范围在0和rcMax之间

		@attr name com.solbedor.mrcy:rcProgress
	*/
        public static final int rcProgress = 0x7f010001;
        /** 
		设置最大值

		@attr name com.solbedor.mrcy:rcMax
	*/
        public static final int rcMax = 0x7f010002;
        /** 
		设置第二进度条的进度值，范围在0和rcMax之间

		@attr name com.solbedor.mrcy:rcSecondaryProgress
	*/
        public static final int rcSecondaryProgress = 0x7f010003;
        /** 
		整个布局的Padding

		@attr name com.solbedor.mrcy:rcBackgroundPadding
	*/
        public static final int rcBackgroundPadding = 0x7f010004;
        /** 
		圆角的半径

		@attr name com.solbedor.mrcy:rcRadius
	*/
        public static final int rcRadius = 0x7f010005;
        /** 
		progress的颜色

		@attr name com.solbedor.mrcy:rcProgressColor
	*/
        public static final int rcProgressColor = 0x7f010006;
        /** 
		secondaryProgress的颜色

		@attr name com.solbedor.mrcy:rcSecondaryProgressColor
	*/
        public static final int rcSecondaryProgressColor = 0x7f010007;
        /** 
		整个背景的颜色

		@attr name com.solbedor.mrcy:rcBackgroundColor
	*/
        public static final int rcBackgroundColor = 0x7f010008;
        /** 
		icon的图片

		@attr name com.solbedor.mrcy:rcIconSrc
	*/
        public static final int rcIconSrc = 0x7f010009;
        /** 
		icon的大小

		@attr name com.solbedor.mrcy:rcIconSize
	*/
        public static final int rcIconSize = 0x7f01000a;
        /** 
		icon的宽度

		@attr name com.solbedor.mrcy:rcIconWidth
	*/
        public static final int rcIconWidth = 0x7f01000b;
        /** 
		icon的高度

		@attr name com.solbedor.mrcy:rcIconHeight
	*/
        public static final int rcIconHeight = 0x7f01000c;
        /** 
		设置ICON距离它的Margins的间距

		@attr name com.solbedor.mrcy:rcIconPadding
	*/
        public static final int rcIconPadding = 0x7f01000d;
        /** 
		设置ICON距离它的Margins左端的间距

		@attr name com.solbedor.mrcy:rcIconPaddingLeft
	*/
        public static final int rcIconPaddingLeft = 0x7f01000e;
        /** 
		设置ICON距离它的Margins右端的间距

		@attr name com.solbedor.mrcy:rcIconPaddingRight
	*/
        public static final int rcIconPaddingRight = 0x7f01000f;
        /** 
		设置ICON距离它的Margins上端的间距

		@attr name com.solbedor.mrcy:rcIconPaddingTop
	*/
        public static final int rcIconPaddingTop = 0x7f010010;
        /** 
		设置ICON距离它的Margins下端的间距

		@attr name com.solbedor.mrcy:rcIconPaddingBottom
	*/
        public static final int rcIconPaddingBottom = 0x7f010011;
        /** 
		icon的背景色

		@attr name com.solbedor.mrcy:rcIconBackgroundColor
	*/
        public static final int rcIconBackgroundColor = 0x7f010012;
    }

    public static final class color {
        public static final int aliceblue = 0x7f08002d;
        public static final int antiquewhite = 0x7f080023;
        public static final int aqua = 0x7f080083;
        public static final int aquamarine = 0x7f080064;
        public static final int azure = 0x7f08002b;
        public static final int background_content = 0x7f0800a3;
        public static final int background_dark = 0x7f0800a2;
        public static final int beige = 0x7f080028;
        public static final int bisque = 0x7f08000e;
        public static final int black = 0x7f080092;
        public static final int blanchedalmond = 0x7f08000c;
        public static final int blue = 0x7f08008e;
        public static final int blue_font_color = 0x7f080098;
        public static final int blueviolet = 0x7f08005c;
        public static final int brown = 0x7f080051;
        public static final int btn_pressed_green_solid = 0x7f0800b8;
        public static final int btn_text_color = 0x7f0800b9;
        public static final int burlywood = 0x7f080035;
        public static final int cadetblue = 0x7f080072;
        public static final int chartreuse = 0x7f080065;
        public static final int chocolate = 0x7f080040;
        public static final int com_sina_weibo_sdk_blue = 0x7f0800ba;
        public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f0800bb;
        public static final int coral = 0x7f080018;
        public static final int cornflowerblue = 0x7f080071;
        public static final int cornsilk = 0x7f080008;
        public static final int crimson = 0x7f080038;
        public static final int custom_progress_background = 0x7f0800a4;
        public static final int custom_progress_blue_header = 0x7f0800ab;
        public static final int custom_progress_blue_progress = 0x7f0800ac;
        public static final int custom_progress_blue_progress_half = 0x7f0800ad;
        public static final int custom_progress_green_header = 0x7f0800a5;
        public static final int custom_progress_green_progress = 0x7f0800a6;
        public static final int custom_progress_green_progress_half = 0x7f0800a7;
        public static final int custom_progress_orange_header = 0x7f0800a8;
        public static final int custom_progress_orange_progress = 0x7f0800a9;
        public static final int custom_progress_orange_progress_half = 0x7f0800aa;
        public static final int custom_progress_purple_header = 0x7f0800ae;
        public static final int custom_progress_purple_progress = 0x7f0800af;
        public static final int custom_progress_purple_progress_half = 0x7f0800b0;
        public static final int custom_progress_red_header = 0x7f0800b1;
        public static final int custom_progress_red_progress = 0x7f0800b2;
        public static final int custom_progress_red_progress_half = 0x7f0800b3;
        public static final int cyan = 0x7f080084;
        public static final int darkGray = 0x7f0800a1;
        public static final int darkGrey = 0x7f080094;
        public static final int darkRed = 0x7f080093;
        public static final int darkblue = 0x7f080090;
        public static final int darkcyan = 0x7f08008a;
        public static final int darkgoldenrod = 0x7f080048;
        public static final int darkgray = 0x7f08004f;
        public static final int darkgreen = 0x7f08008d;
        public static final int darkgrey = 0x7f080050;
        public static final int darkkhaki = 0x7f080045;
        public static final int darkmagenta = 0x7f08005a;
        public static final int darkolivegreen = 0x7f080073;
        public static final int darkorange = 0x7f080017;
        public static final int darkorchid = 0x7f080053;
        public static final int darkred = 0x7f08005b;
        public static final int darksalmon = 0x7f080032;
        public static final int darkseagreen = 0x7f080058;
        public static final int darkslateblue = 0x7f080076;
        public static final int darkslategray = 0x7f08007c;
        public static final int darkslategrey = 0x7f08007d;
        public static final int darkturquoise = 0x7f080088;
        public static final int darkviolet = 0x7f080055;
        public static final int deeppink = 0x7f08001c;
        public static final int deepskyblue = 0x7f080089;
        public static final int dimgray = 0x7f08006e;
        public static final int dimgrey = 0x7f08006f;
        public static final int dodgerblue = 0x7f080081;
        public static final int firebrick = 0x7f080049;
        public static final int flash = 0x7f080095;
        public static final int floralwhite = 0x7f080006;
        public static final int forestgreen = 0x7f08007f;
        public static final int fuchsia = 0x7f08001d;
        public static final int gainsboro = 0x7f080037;
        public static final int ghostwhite = 0x7f080025;
        public static final int gold = 0x7f080012;
        public static final int goldenrod = 0x7f08003a;
        public static final int gray = 0x7f08005f;
        public static final int green = 0x7f08008c;
        public static final int greenyellow = 0x7f08004d;
        public static final int grey = 0x7f080060;
        public static final int half_transparent = 0x7f080096;
        public static final int honeydew = 0x7f08002c;
        public static final int hotpink = 0x7f080019;
        public static final int indianred = 0x7f080042;
        public static final int indigo = 0x7f080074;
        public static final int ivory = 0x7f080002;
        public static final int khaki = 0x7f08002e;
        public static final int lavender = 0x7f080033;
        public static final int lavenderblush = 0x7f08000a;
        public static final int lawngreen = 0x7f080066;
        public static final int lemonchiffon = 0x7f080007;
        public static final int lightBlue = 0x7f080099;
        public static final int lightGreen = 0x7f08009c;
        public static final int lightGrey = 0x7f08009f;
        public static final int lightOrange = 0x7f08009e;
        public static final int lightPurple = 0x7f08009d;
        public static final int lightRed = 0x7f08009a;
        public static final int lightYellow = 0x7f08009b;
        public static final int lightblue = 0x7f08004e;
        public static final int lightcoral = 0x7f08002f;
        public static final int lightcyan = 0x7f080034;
        public static final int lightgoldenrodyellow = 0x7f080021;
        public static final int lightgray = 0x7f08003d;
        public static final int lightgreen = 0x7f080057;
        public static final int lightgrey = 0x7f08003e;
        public static final int lightpink = 0x7f080014;
        public static final int lightsalmon = 0x7f080016;
        public static final int lightseagreen = 0x7f080080;
        public static final int lightskyblue = 0x7f08005d;
        public static final int lightslategray = 0x7f080068;
        public static final int lightslategrey = 0x7f080069;
        public static final int lightsteelblue = 0x7f08004b;
        public static final int lightyellow = 0x7f080003;
        public static final int lime = 0x7f080086;
        public static final int limegreen = 0x7f08007b;
        public static final int linen = 0x7f080022;
        public static final int magenta = 0x7f08001e;
        public static final int maroon = 0x7f080063;
        public static final int mediumaquamarine = 0x7f080070;
        public static final int mediumblue = 0x7f08008f;
        public static final int mediumorchid = 0x7f080047;
        public static final int mediumpurple = 0x7f080056;
        public static final int mediumseagreen = 0x7f08007a;
        public static final int mediumslateblue = 0x7f080067;
        public static final int mediumspringgreen = 0x7f080087;
        public static final int mediumturquoise = 0x7f080075;
        public static final int mediumvioletred = 0x7f080043;
        public static final int midnightblue = 0x7f080082;
        public static final int mintcream = 0x7f080026;
        public static final int mistyrose = 0x7f08000d;
        public static final int moccasin = 0x7f08000f;
        public static final int navajowhite = 0x7f080010;
        public static final int navy = 0x7f080091;
        public static final int oldlace = 0x7f080020;
        public static final int olive = 0x7f080061;
        public static final int olivedrab = 0x7f08006c;
        public static final int orange = 0x7f080015;
        public static final int orangered = 0x7f08001b;
        public static final int orchid = 0x7f08003b;
        public static final int palegoldenrod = 0x7f080030;
        public static final int palegreen = 0x7f080054;
        public static final int paleturquoise = 0x7f08004c;
        public static final int palevioletred = 0x7f080039;
        public static final int papayawhip = 0x7f08000b;
        public static final int peachpuff = 0x7f080011;
        public static final int peru = 0x7f080041;
        public static final int pink = 0x7f080013;
        public static final int plum = 0x7f080036;
        public static final int powderblue = 0x7f08004a;
        public static final int purple = 0x7f080062;
        public static final int query_free = 0x7f0800a0;
        public static final int red = 0x7f08001f;
        public static final int rosybrown = 0x7f080046;
        public static final int round_corner_progress_bar_background_default = 0x7f0800b4;
        public static final int round_corner_progress_bar_progress_default = 0x7f0800b5;
        public static final int round_corner_progress_bar_secondary_progress_default = 0x7f0800b6;
        public static final int royalblue = 0x7f080078;
        public static final int saddlebrown = 0x7f080059;
        public static final int salmon = 0x7f080024;
        public static final int sandybrown = 0x7f08002a;
        public static final int seagreen = 0x7f08007e;
        public static final int seashell = 0x7f080009;
        public static final int sienna = 0x7f080052;
        public static final int silver = 0x7f080044;
        public static final int skyblue = 0x7f08005e;
        public static final int slateblue = 0x7f08006d;
        public static final int slategray = 0x7f08006a;
        public static final int slategrey = 0x7f08006b;
        public static final int snow = 0x7f080005;
        public static final int springgreen = 0x7f080085;
        public static final int steelblue = 0x7f080077;
        public static final int tab_text_color = 0x7f0800b7;
        public static final int tab_top_text_color = 0x7f0800bc;
        public static final int tan = 0x7f08003f;
        public static final int teal = 0x7f08008b;
        public static final int thistle = 0x7f08003c;
        public static final int tomato = 0x7f08001a;
        public static final int transparent = 0x7f080000;
        public static final int turquoise = 0x7f080079;
        public static final int violet = 0x7f080031;
        public static final int wheat = 0x7f080029;
        public static final int white = 0x7f080001;
        public static final int white_half_transparent = 0x7f080097;
        public static final int whitesmoke = 0x7f080027;
        public static final int yellow = 0x7f080004;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        /**  登入視窗 Title 的字型大小。 */
        public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f090002;
        /**  登入視窗文字的四周出現的間距。 */
        public static final int com_sina_weibo_sdk_loginview_padding = 0x7f090003;
        /**  登入視窗 Title 左端出現的間距。 */
        public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f090004;
        /**  登入視窗 Title 右端出現的間距。 */
        public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f090005;
        /**  登入視窗 Title 上端出現的間距。 */
        public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f090006;
        /**  登入視窗 Title 底端出現的間距。 */
        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f090007;
        /**  Logo 与文字之间的间距 */
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f090008;
    }

    public static final class drawable {
        public static final int abc_ab_share_pack_holo_dark = 0x7f020000;
        public static final int abc_cab_background_top_holo_light = 0x7f020001;
        public static final int ad_selectable_background = 0x7f020002;
        public static final int answer_n = 0x7f020003;
        public static final int answer_p = 0x7f020004;
        public static final int background = 0x7f020005;
        public static final int bankerlist_pop_bg = 0x7f020006;
        public static final int bar_li = 0x7f020007;
        public static final int bdp_update_bg_dialog_btn = 0x7f020008;
        public static final int bdp_update_bg_dialog_content = 0x7f020009;
        public static final int bdp_update_bg_dialog_title = 0x7f02000a;
        public static final int bdp_update_progress_download = 0x7f02000b;
        public static final int bg_left_other = 0x7f02000c;
        public static final int bg_light = 0x7f02000d;
        public static final int bg_light_branch = 0x7f02000e;
        public static final int bg_light_shine = 0x7f02000f;
        public static final int btn_achievement = 0x7f020010;
        public static final int btn_answer_selector = 0x7f020011;
        public static final int btn_back = 0x7f020012;
        public static final int btn_back_n = 0x7f020013;
        public static final int btn_back_p = 0x7f020014;
        public static final int btn_back_press = 0x7f020015;
        public static final int btn_back_selector = 0x7f020016;
        public static final int btn_bottom_selector = 0x7f020017;
        public static final int btn_close_selector = 0x7f020018;
        public static final int btn_delete_selector = 0x7f020019;
        public static final int btn_gold = 0x7f02001a;
        public static final int btn_gold_press = 0x7f02001b;
        public static final int btn_gold_selector = 0x7f02001c;
        public static final int btn_help_selector = 0x7f02001d;
        public static final int btn_music_off = 0x7f02001e;
        public static final int btn_music_on = 0x7f02001f;
        public static final int btn_n = 0x7f020020;
        public static final int btn_p = 0x7f020021;
        public static final int btn_pass_selector = 0x7f020022;
        public static final int btn_radio_selector = 0x7f020023;
        public static final int btn_share_selector = 0x7f020024;
        public static final int btn_teach_off = 0x7f020025;
        public static final int btn_teach_on = 0x7f020026;
        public static final int btn_word_selector = 0x7f020027;
        public static final int checked = 0x7f020028;
        public static final int close_n = 0x7f020029;
        public static final int close_p = 0x7f02002a;
        /**  按钮背景图片 - 蓝色 */
        public static final int com_sina_weibo_sdk_button_blue = 0x7f02002b;
        /**  按钮背景图片 - 灰色 */
        public static final int com_sina_weibo_sdk_button_grey = 0x7f02002c;
        /**  按钮上 Logo 右侧显示新浪微博文字的图片 */
        public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f02002d;
        /**  按钮上 Logo 已被框起来的图片 */
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f02002e;
        /**  按钮上仅显示 Logo 的图片 */
        public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f02002f;
        public static final int dengji_bg = 0x7f020030;
        public static final int dice_jinbi__15 = 0x7f020031;
        public static final int dice_xuanzhuan1 = 0x7f020032;
        public static final int dice_xuanzhuan_2 = 0x7f020033;
        public static final int dl_denglong = 0x7f020034;
        public static final int edit_text_holo_light = 0x7f020035;
        public static final int game_bg = 0x7f020036;
        public static final int gongxi = 0x7f020037;
        public static final int guide_background = 0x7f020038;
        public static final int guide_round = 0x7f020039;
        public static final int help_btn_n = 0x7f02003a;
        public static final int help_btn_p = 0x7f02003b;
        public static final int home_bg = 0x7f02003c;
        public static final int ic_clear_disabled = 0x7f02003d;
        public static final int ic_clear_normal = 0x7f02003e;
        /**  按钮背景图片 - 蓝色 - 获取焦点 */
        public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f02003f;
        /**  按钮背景图片 - 蓝色 - 正常状态 */
        public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f020040;
        /**  按钮背景图片 - 蓝色 - 按压状态 */
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f020041;
        /**  按钮背景图片 - 灰色 - 获取焦点 */
        public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f020042;
        /**  按钮背景图片 - 灰色 - 正常状态 */
        public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f020043;
        /**  按钮背景图片 - 灰色 - 按压状态 */
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f020044;
        /**  按钮上 Logo 已被框起来的图片 - 获取焦点 */
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f020045;
        /**  按钮上 Logo 已被框起来的图片 - 正常状态 */
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f020046;
        /**  按钮上 Logo 已被框起来的图片 - 按压状态 */
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f020047;
        /**  按钮上 Logo 右侧显示新浪微博文字的图片 - 获取焦点 */
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f020048;
        /**  按钮上 Logo 右侧显示新浪微博文字的图片 - 正常状态 */
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f020049;
        /**  按钮上 Logo 右侧显示新浪微博文字的图片 - 按压状态 */
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f02004a;
        public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f02004b;
        /**  logo */
        public static final int ic_com_sina_weibo_sdk_logo = 0x7f02004c;
        public static final int ic_launcher = 0x7f02004d;
        public static final int ic_volume = 0x7f02004e;
        public static final int ic_volume_n = 0x7f02004f;
        public static final int ic_volume_p = 0x7f020050;
        public static final int icon120 = 0x7f020051;
        public static final int icon512 = 0x7f020052;
        public static final int icon_mobile_login = 0x7f020053;
        public static final int icon_qq_login = 0x7f020054;
        public static final int icon_sina_login = 0x7f020055;
        public static final int icon_wechat_login = 0x7f020056;
        public static final int iconlx_shape = 0x7f020057;
        public static final int iconmen_shape = 0x7f020058;
        public static final int iconnl_shape = 0x7f020059;
        public static final int iconnx_shape = 0x7f02005a;
        public static final int iconsz_shape = 0x7f02005b;
        public static final int iconwomen_shape = 0x7f02005c;
        public static final int iconws_shape = 0x7f02005d;
        public static final int jixu = 0x7f02005e;
        public static final int level_up_bg = 0x7f02005f;
        public static final int list_item_bg_shape = 0x7f020060;
        public static final int loe_bg = 0x7f020061;
        public static final int login_bg = 0x7f020062;
        public static final int login_bg_shape = 0x7f020063;
        public static final int login_btn_shape = 0x7f020064;
        public static final int login_text = 0x7f020065;
        public static final int main_bg = 0x7f020066;
        public static final int mobile_64 = 0x7f020067;
        public static final int money = 0x7f020068;
        public static final int msgpop_bg = 0x7f020069;
        public static final int n0 = 0x7f02006a;
        public static final int n1 = 0x7f02006b;
        public static final int n10 = 0x7f02006c;
        public static final int n11 = 0x7f02006d;
        public static final int n12 = 0x7f02006e;
        public static final int n2 = 0x7f02006f;
        public static final int n3 = 0x7f020070;
        public static final int n4 = 0x7f020071;
        public static final int n5 = 0x7f020072;
        public static final int n6 = 0x7f020073;
        public static final int n7 = 0x7f020074;
        public static final int n8 = 0x7f020075;
        public static final int n9 = 0x7f020076;
        public static final int nv0 = 0x7f020077;
        public static final int nv1 = 0x7f020078;
        public static final int nv10 = 0x7f020079;
        public static final int nv11 = 0x7f02007a;
        public static final int nv12 = 0x7f02007b;
        public static final int nv2 = 0x7f02007c;
        public static final int nv3 = 0x7f02007d;
        public static final int nv4 = 0x7f02007e;
        public static final int nv5 = 0x7f02007f;
        public static final int nv6 = 0x7f020080;
        public static final int nv7 = 0x7f020081;
        public static final int nv8 = 0x7f020082;
        public static final int nv9 = 0x7f020083;
        public static final int pass_btn_n = 0x7f020084;
        public static final int pass_btn_p = 0x7f020085;
        public static final int phb_biaoqian = 0x7f020086;
        public static final int phb_biaoqian_1 = 0x7f020087;
        public static final int pop_center_bg = 0x7f020088;
        public static final int progress_bg_holo_dark = 0x7f020089;
        public static final int progress_horizontal = 0x7f02008a;
        public static final int progress_primary = 0x7f02008b;
        public static final int progress_primary_holo_dark = 0x7f02008c;
        public static final int progress_secondary = 0x7f02008d;
        public static final int progress_secondary_holo_dark = 0x7f02008e;
        public static final int rank_dividerbg = 0x7f02008f;
        public static final int room_rule_close = 0x7f020090;
        public static final int selected_background = 0x7f020091;
        public static final int sex_btn_selector = 0x7f020092;
        public static final int share_btn = 0x7f020093;
        public static final int share_btn_p = 0x7f020094;
        public static final int tab_button1 = 0x7f020095;
        public static final int tab_button2 = 0x7f020096;
        public static final int textfield_activated_holo_dark = 0x7f020097;
        public static final int textfield_activated_holo_light = 0x7f020098;
        public static final int textfield_default_holo_light = 0x7f020099;
        public static final int textfield_disabled_focused_holo_light = 0x7f02009a;
        public static final int textfield_disabled_holo_light = 0x7f02009b;
        public static final int textfield_focused_holo_light = 0x7f02009c;
        public static final int textfield_multiline_activated_holo_light = 0x7f02009d;
        public static final int textfield_multiline_default_holo_light = 0x7f02009e;
        public static final int textfield_multiline_disabled_focused_holo_light = 0x7f02009f;
        public static final int textfield_multiline_disabled_holo_light = 0x7f0200a0;
        public static final int textfield_multiline_focused_holo_light = 0x7f0200a1;
        public static final int timu_bg = 0x7f0200a2;
        public static final int timu_text_bg = 0x7f0200a3;
        public static final int top_bar_bg = 0x7f0200a4;
        public static final int transparent = 0x7f0200a5;
        public static final int value_bg = 0x7f0200a6;
        public static final int vpi__tab_selected_pressed_holo = 0x7f0200a7;
        public static final int wave = 0x7f0200a8;
        public static final int word = 0x7f0200a9;
        public static final int word_press = 0x7f0200aa;
        public static final int xlistview_arrow = 0x7f0200ab;
        public static final int zoumadeng_kuang = 0x7f0200ac;
    }

    public static final class id {
        public static final int about_btn = 0x7f0a0056;
        public static final int account_input = 0x7f0a000d;
        public static final int achievement_btn = 0x7f0a0034;
        public static final int adcontainer = 0x7f0a0023;
        public static final int add_val_text = 0x7f0a0045;
        public static final int all_lly = 0x7f0a0030;
        public static final int answer_recyclerview = 0x7f0a002b;
        public static final int back_btn = 0x7f0a000a;
        public static final int btn_action_1 = 0x7f0a0019;
        public static final int btn_test = 0x7f0a005c;
        public static final int btn_test_pb = 0x7f0a005b;
        public static final int btn_text_btm = 0x7f0a0032;
        public static final int btn_text_top = 0x7f0a0025;
        public static final int chuchu_text = 0x7f0a003e;
        public static final int close_ad_btn = 0x7f0a002f;
        public static final int close_btn = 0x7f0a0024;
        public static final int code_lly = 0x7f0a0011;
        public static final int container = 0x7f0a0009;
        public static final int content_text = 0x7f0a001f;
        public static final int content_title = 0x7f0a001e;
        public static final int dengji = 0x7f0a0052;
        public static final int dengji_icon = 0x7f0a0026;
        public static final int dengji_text = 0x7f0a0027;
        public static final int diangu_text = 0x7f0a0041;
        public static final int gender = 0x7f0a005a;
        public static final int gold = 0x7f0a0055;
        public static final int gold_btn = 0x7f0a000c;
        public static final int gongxi = 0x7f0a0037;
        public static final int haocheng = 0x7f0a0053;
        public static final int help_btn = 0x7f0a0029;
        public static final int ic_phoneNumber = 0x7f0a000f;
        public static final int id_ad_lly = 0x7f0a002e;
        public static final int id_num = 0x7f0a005f;
        public static final int id_recyclerview = 0x7f0a005d;
        public static final int id_shenbianren = 0x7f0a004c;
        public static final int id_tab_fujin_ly = 0x7f0a0049;
        public static final int id_tab_line = 0x7f0a004d;
        public static final int id_tab_quanbu_ly = 0x7f0a004b;
        public static final int id_tongxunlu = 0x7f0a004a;
        public static final int id_viewpager = 0x7f0a004e;
        public static final int idiom_tv = 0x7f0a003c;
        public static final int input_answer_lly = 0x7f0a002c;
        public static final int input_answer_recyclerview = 0x7f0a002d;
        public static final int iv_phoneNumber = 0x7f0a000e;
        public static final int iv_phoneNumber_code = 0x7f0a0012;
        public static final int iv_progress_icon = 0x7f0a0061;
        public static final int jiexi_text = 0x7f0a003d;
        public static final int jindu_pb = 0x7f0a0043;
        public static final int jindu_text = 0x7f0a0044;
        public static final int jinji_btn = 0x7f0a0039;
        public static final int jinji_tv = 0x7f0a0042;
        public static final int layout_background = 0x7f0a0060;
        public static final int layout_progress = 0x7f0a0064;
        public static final int layout_progress_holder = 0x7f0a0062;
        public static final int layout_secondary_progress = 0x7f0a0063;
        public static final int level_icon = 0x7f0a0038;
        public static final int lin_other_btns = 0x7f0a001a;
        public static final int list = 0x7f0a004f;
        public static final int lizi_text = 0x7f0a003f;
        public static final int lllayout = 0x7f0a0048;
        public static final int loading = 0x7f0a0007;
        public static final int login_btn = 0x7f0a0006;
        public static final int music_btn = 0x7f0a0033;
        public static final int my_icon = 0x7f0a0050;
        public static final int my_text_view = 0x7f0a0008;
        public static final int name_text = 0x7f0a0058;
        public static final int nickname = 0x7f0a0054;
        public static final int nickname_tv = 0x7f0a0057;
        public static final int order_id = 0x7f0a0051;
        public static final int paiheng_btn = 0x7f0a0046;
        public static final int phoneNumber = 0x7f0a0010;
        public static final int phoneNumber_code = 0x7f0a0014;
        public static final int phoneNumber_code_btn = 0x7f0a0013;
        public static final int pinyin = 0x7f0a003b;
        public static final int qianjin_btn = 0x7f0a0047;
        public static final int qq_login = 0x7f0a0003;
        public static final int radio_btn = 0x7f0a003a;
        public static final int reload_btn = 0x7f0a0028;
        public static final int send_btn = 0x7f0a0020;
        public static final int sex_tv = 0x7f0a0059;
        public static final int share_btn = 0x7f0a002a;
        public static final int splash_root = 0x7f0a0015;
        public static final int start_btn = 0x7f0a0036;
        public static final int tab_badge = 0x7f0a0002;
        public static final int tab_layout = 0x7f0a0000;
        public static final int tab_text = 0x7f0a0001;
        public static final int teach_btn = 0x7f0a0035;
        public static final int text_item = 0x7f0a005e;
        public static final int title = 0x7f0a0022;
        public static final int tongguan = 0x7f0a0031;
        public static final int top_bar = 0x7f0a001d;
        public static final int top_text = 0x7f0a000b;
        public static final int tv_progress = 0x7f0a0065;
        public static final int txt_action_2 = 0x7f0a001b;
        public static final int txt_action_3 = 0x7f0a001c;
        public static final int txt_main_tip = 0x7f0a0017;
        public static final int txt_minor_tip = 0x7f0a0018;
        public static final int txt_title = 0x7f0a0016;
        public static final int v_text = 0x7f0a0021;
        public static final int wechat_login = 0x7f0a0004;
        public static final int weibo = 0x7f0a0005;
        public static final int xlistview_footer_content = 0x7f0a0066;
        public static final int xlistview_footer_hint_textview = 0x7f0a0068;
        public static final int xlistview_footer_progressbar = 0x7f0a0067;
        public static final int xlistview_header_arrow = 0x7f0a006d;
        public static final int xlistview_header_content = 0x7f0a0069;
        public static final int xlistview_header_hint_textview = 0x7f0a006b;
        public static final int xlistview_header_progressbar = 0x7f0a006e;
        public static final int xlistview_header_text = 0x7f0a006a;
        public static final int xlistview_header_time = 0x7f0a006c;
        public static final int yufa_text = 0x7f0a0040;
    }

    public static final class layout {
        public static final int actionbar_tab_layout = 0x7f040000;
        public static final int activity_login = 0x7f040001;
        public static final int activity_main = 0x7f040002;
        public static final int activity_register = 0x7f040003;
        public static final int activity_splash = 0x7f040004;
        public static final int bdp_update_activity_confirm_dialog = 0x7f040005;
        public static final int content_layout = 0x7f040006;
        public static final int fragment_about = 0x7f040007;
        public static final int fragment_ad = 0x7f040008;
        public static final int fragment_game = 0x7f040009;
        public static final int fragment_help_dig = 0x7f04000a;
        public static final int fragment_home = 0x7f04000b;
        public static final int fragment_level_up = 0x7f04000c;
        public static final int fragment_next_dig = 0x7f04000d;
        public static final int fragment_ranking = 0x7f04000e;
        public static final int fragment_ranking_list = 0x7f04000f;
        public static final int fragment_ranking_list_item = 0x7f040010;
        public static final int fragment_teach = 0x7f040011;
        public static final int fragment_test = 0x7f040012;
        public static final int fragment_test_item = 0x7f040013;
        public static final int input_item = 0x7f040014;
        public static final int item_home = 0x7f040015;
        public static final int layout_icon_round_corner_progress_bar = 0x7f040016;
        public static final int layout_round_corner_progress_bar = 0x7f040017;
        public static final int layout_text_round_corner_progress_bar = 0x7f040018;
        public static final int top_bar_layout = 0x7f040019;
        public static final int word_item = 0x7f04001a;
        public static final int xlistview_footer = 0x7f04001b;
        public static final int xlistview_header = 0x7f04001c;
    }

    public static final class mipmap {
        public static final int round_corner_progress_icon = 0x7f030000;
    }

    public static final class raw {
        public static final int bg_music = 0x7f050000;
        public static final int btn = 0x7f050001;
        public static final int shengji = 0x7f050002;
        public static final int zhengque = 0x7f050003;
    }

    public static final class string {
        public static final int action_settings = 0x7f060018;
        public static final int app_name = 0x7f060016;
        public static final int back_text = 0x7f06001a;
        public static final int bdp_update_action_download = 0x7f060007;
        public static final int bdp_update_action_install = 0x7f060008;
        public static final int bdp_update_as_action_cancel = 0x7f060012;
        public static final int bdp_update_as_action_install = 0x7f060011;
        public static final int bdp_update_as_download_complete = 0x7f06000f;
        public static final int bdp_update_as_install_tip = 0x7f060010;
        public static final int bdp_update_as_notify_tip = 0x7f06000e;
        public static final int bdp_update_as_notify_title = 0x7f06000d;
        public static final int bdp_update_download_complete = 0x7f06000c;
        public static final int bdp_update_download_main_tip = 0x7f060004;
        public static final int bdp_update_ignore = 0x7f06000a;
        public static final int bdp_update_install_main_tip = 0x7f060005;
        public static final int bdp_update_minor_tip = 0x7f060006;
        public static final int bdp_update_new_download = 0x7f06000b;
        public static final int bdp_update_not_now = 0x7f060009;
        public static final int bdp_update_request_net_error = 0x7f060000;
        public static final int bdp_update_title_as = 0x7f060003;
        public static final int bdp_update_title_download = 0x7f060001;
        public static final int bdp_update_title_install = 0x7f060002;
        public static final int com_sina_weibo_sdk_login = 0x7f060025;
        public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f060024;
        public static final int com_sina_weibo_sdk_logout = 0x7f060026;
        public static final int hello_world = 0x7f060017;
        public static final int help_btn_text = 0x7f06001b;
        public static final int hwkt = 0x7f060014;
        public static final int minixingkai = 0x7f060013;
        public static final int msyahei = 0x7f060015;
        public static final int reload_btn_text = 0x7f06001c;
        public static final int share_btn_text = 0x7f06001d;
        public static final int start_btn = 0x7f060019;

        public static final int xlistview_footer_hint_normal = 0x7f060022;
        public static final int xlistview_footer_hint_ready = 0x7f060023;
        public static final int xlistview_header_hint_loading = 0x7f060020;
        public static final int xlistview_header_hint_normal = 0x7f06001e;
        public static final int xlistview_header_hint_ready = 0x7f06001f;
        public static final int xlistview_header_last_time = 0x7f060021;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070003;
        public static final int MyActionBarTabStyle = 0x7f070005;
        public static final int MyActionBarTabTextStyle = 0x7f070006;
        public static final int MyDropDownListView = 0x7f070008;
        public static final int MyDropDownNav = 0x7f070007;
        public static final int Theme_App = 0x7f070004;
        public static final int Theme_dialog = 0x7f070009;
        public static final int bdp_update_dialog_style = 0x7f070000;
        public static final int bdp_update_dialog_style_fullscreen = 0x7f070001;
        public static final int bdp_update_progress_download = 0x7f070002;
        public static final int reg_input = 0x7f07000b;
        public static final int theme_alert = 0x7f07000a;
        /**  登入按鈕的版面基底 */
        public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f07000c;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f07000d;
    }

    public static final class styleable {
        /** Attributes that can be used with a IconRoundCornerProgress.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconBackgroundColor com.solbedor.mrcy:rcIconBackgroundColor}</code></td><td>icon的背景色</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconHeight com.solbedor.mrcy:rcIconHeight}</code></td><td>icon的高度</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconPadding com.solbedor.mrcy:rcIconPadding}</code></td><td>设置ICON距离它的Margins的间距</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconPaddingBottom com.solbedor.mrcy:rcIconPaddingBottom}</code></td><td>设置ICON距离它的Margins下端的间距</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconPaddingLeft com.solbedor.mrcy:rcIconPaddingLeft}</code></td><td>设置ICON距离它的Margins左端的间距</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconPaddingRight com.solbedor.mrcy:rcIconPaddingRight}</code></td><td>设置ICON距离它的Margins右端的间距</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconPaddingTop com.solbedor.mrcy:rcIconPaddingTop}</code></td><td>设置ICON距离它的Margins上端的间距</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconSize com.solbedor.mrcy:rcIconSize}</code></td><td>icon的大小</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconSrc com.solbedor.mrcy:rcIconSrc}</code></td><td>icon的图片</td></tr>
           <tr><td><code>{@link #IconRoundCornerProgress_rcIconWidth com.solbedor.mrcy:rcIconWidth}</code></td><td>icon的宽度</td></tr>
           </table>
           @see #IconRoundCornerProgress_rcIconBackgroundColor
           @see #IconRoundCornerProgress_rcIconHeight
           @see #IconRoundCornerProgress_rcIconPadding
           @see #IconRoundCornerProgress_rcIconPaddingBottom
           @see #IconRoundCornerProgress_rcIconPaddingLeft
           @see #IconRoundCornerProgress_rcIconPaddingRight
           @see #IconRoundCornerProgress_rcIconPaddingTop
           @see #IconRoundCornerProgress_rcIconSize
           @see #IconRoundCornerProgress_rcIconSrc
           @see #IconRoundCornerProgress_rcIconWidth
         */
        public static final int[] IconRoundCornerProgress = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconBackgroundColor}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconBackgroundColor
        */
        public static final int IconRoundCornerProgress_rcIconBackgroundColor = 9;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconHeight}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconHeight
        */
        public static final int IconRoundCornerProgress_rcIconHeight = 3;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconPadding}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconPadding
        */
        public static final int IconRoundCornerProgress_rcIconPadding = 4;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconPaddingBottom}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconPaddingBottom
        */
        public static final int IconRoundCornerProgress_rcIconPaddingBottom = 8;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconPaddingLeft}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconPaddingLeft
        */
        public static final int IconRoundCornerProgress_rcIconPaddingLeft = 5;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconPaddingRight}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconPaddingRight
        */
        public static final int IconRoundCornerProgress_rcIconPaddingRight = 6;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconPaddingTop}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconPaddingTop
        */
        public static final int IconRoundCornerProgress_rcIconPaddingTop = 7;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconSize}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconSize
        */
        public static final int IconRoundCornerProgress_rcIconSize = 1;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconSrc}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconSrc
        */
        public static final int IconRoundCornerProgress_rcIconSrc = 0;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcIconWidth}
          attribute's value can be found in the {@link #IconRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcIconWidth
        */
        public static final int IconRoundCornerProgress_rcIconWidth = 2;
        /** Attributes that can be used with a RoundCornerProgress.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcBackgroundColor com.solbedor.mrcy:rcBackgroundColor}</code></td><td>整个背景的颜色</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcBackgroundPadding com.solbedor.mrcy:rcBackgroundPadding}</code></td><td>整个布局的Padding</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcMax com.solbedor.mrcy:rcMax}</code></td><td>设置最大值</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcProgress com.solbedor.mrcy:rcProgress}</code></td><td>设置当前进度条的进度值，范围在0和rcMax之间</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcProgressColor com.solbedor.mrcy:rcProgressColor}</code></td><td>progress的颜色</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcRadius com.solbedor.mrcy:rcRadius}</code></td><td>圆角的半径</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcReverse com.solbedor.mrcy:rcReverse}</code></td><td>是否逆向显示</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcSecondaryProgress com.solbedor.mrcy:rcSecondaryProgress}</code></td><td>设置第二进度条的进度值，范围在0和rcMax之间</td></tr>
           <tr><td><code>{@link #RoundCornerProgress_rcSecondaryProgressColor com.solbedor.mrcy:rcSecondaryProgressColor}</code></td><td>secondaryProgress的颜色</td></tr>
           </table>
           @see #RoundCornerProgress_rcBackgroundColor
           @see #RoundCornerProgress_rcBackgroundPadding
           @see #RoundCornerProgress_rcMax
           @see #RoundCornerProgress_rcProgress
           @see #RoundCornerProgress_rcProgressColor
           @see #RoundCornerProgress_rcRadius
           @see #RoundCornerProgress_rcReverse
           @see #RoundCornerProgress_rcSecondaryProgress
           @see #RoundCornerProgress_rcSecondaryProgressColor
         */
        public static final int[] RoundCornerProgress = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcBackgroundColor}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcBackgroundColor
        */
        public static final int RoundCornerProgress_rcBackgroundColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcBackgroundPadding}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcBackgroundPadding
        */
        public static final int RoundCornerProgress_rcBackgroundPadding = 4;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcMax}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcMax
        */
        public static final int RoundCornerProgress_rcMax = 2;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcProgress}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcProgress
        */
        public static final int RoundCornerProgress_rcProgress = 1;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcProgressColor}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcProgressColor
        */
        public static final int RoundCornerProgress_rcProgressColor = 6;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcRadius}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcRadius
        */
        public static final int RoundCornerProgress_rcRadius = 5;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcReverse}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcReverse
        */
        public static final int RoundCornerProgress_rcReverse = 0;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcSecondaryProgress}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcSecondaryProgress
        */
        public static final int RoundCornerProgress_rcSecondaryProgress = 3;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcSecondaryProgressColor}
          attribute's value can be found in the {@link #RoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcSecondaryProgressColor
        */
        public static final int RoundCornerProgress_rcSecondaryProgressColor = 7;
        /** Attributes that can be used with a TextRoundCornerProgress.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TextRoundCornerProgress_rcTextProgress com.solbedor.mrcy:rcTextProgress}</code></td><td>通过设置这个属性，可以设置想要显示的字符</td></tr>
           <tr><td><code>{@link #TextRoundCornerProgress_rcTextProgressColor com.solbedor.mrcy:rcTextProgressColor}</code></td><td>字体的颜色</td></tr>
           <tr><td><code>{@link #TextRoundCornerProgress_rcTextProgressMargin com.solbedor.mrcy:rcTextProgressMargin}</code></td><td>在文本的前面到proressBar的间距</td></tr>
           <tr><td><code>{@link #TextRoundCornerProgress_rcTextProgressSize com.solbedor.mrcy:rcTextProgressSize}</code></td><td>字体的大小</td></tr>
           </table>
           @see #TextRoundCornerProgress_rcTextProgress
           @see #TextRoundCornerProgress_rcTextProgressColor
           @see #TextRoundCornerProgress_rcTextProgressMargin
           @see #TextRoundCornerProgress_rcTextProgressSize
         */
        public static final int[] TextRoundCornerProgress = {
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcTextProgress}
          attribute's value can be found in the {@link #TextRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcTextProgress
        */
        public static final int TextRoundCornerProgress_rcTextProgress = 3;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcTextProgressColor}
          attribute's value can be found in the {@link #TextRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcTextProgressColor
        */
        public static final int TextRoundCornerProgress_rcTextProgressColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcTextProgressMargin}
          attribute's value can be found in the {@link #TextRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcTextProgressMargin
        */
        public static final int TextRoundCornerProgress_rcTextProgressMargin = 2;
        /**
          <p>This symbol is the offset where the {@link com.solbedor.mrcy.R.attr#rcTextProgressSize}
          attribute's value can be found in the {@link #TextRoundCornerProgress} array.

          @attr name com.solbedor.mrcy:rcTextProgressSize
        */
        public static final int TextRoundCornerProgress_rcTextProgressSize = 1;
    };
}
