package com.zenmevel.colorpicker;

public final class R {
    private R() {}

    public static final class attr {
        public static int bar_height = 2130903209;
        public static int check_color = 2130903385;
        public static int gradient_color = 2130903777;
        public static int thumb = 2130904644;
        public static int thumb_color = 2130904660;
        public static int thumb_size = 2130904661;

        private attr() {}
    }

    public static final class drawable {
        public static int alpha_background = 2131165304;
        public static int alphabarview_thumb = 2131165305;
        public static int cursor_color = 2131165335;
        public static int huebarview_thumb = 2131165341;
        public static int icon_alpha = 2131165493;
        public static int rec_bg_trans_stroke_r5 = 2131165671;
        public static int saturationbox_thumb = 2131165685;

        private drawable() {}
    }

    public static final class id {
        public static int color_alpha = 2131230943;
        public static int color_box = 2131230944;
        public static int color_cancel = 2131230945;
        public static int color_check = 2131230946;
        public static int color_hue = 2131230948;
        public static int color_list = 2131230949;
        public static int color_sure = 2131230950;
        public static int item_color = 2131231469;
        public static int text_alpha = 2131232120;
        public static int text_blue = 2131232121;
        public static int text_green = 2131232127;
        public static int text_hex = 2131232128;
        public static int text_red = 2131232134;

        private id() {}
    }

    public static final class layout {
        public static int color_picker_item = 2131427444;
        public static int color_picker_view = 2131427445;

        private layout() {}
    }

    public static final class styleable {
        public static int[] AlphaBarView = { 2130903209, 2130903777, 2130904644, 2130904661 };
        public static int[] HueBarView = { 2130903209, 2130904644, 2130904660, 2130904661 };
        public static int[] SaturationBox = { 2130903385, 2130904644, 2130904661 };
        public static int AlphaBarView_bar_height = 0;
        public static int AlphaBarView_gradient_color = 1;
        public static int AlphaBarView_thumb = 2;
        public static int AlphaBarView_thumb_size = 3;
        public static int HueBarView_bar_height = 0;
        public static int HueBarView_thumb = 1;
        public static int HueBarView_thumb_color = 2;
        public static int HueBarView_thumb_size = 3;
        public static int SaturationBox_check_color = 0;
        public static int SaturationBox_thumb = 1;
        public static int SaturationBox_thumb_size = 2;

        private styleable() {}
    }
}
