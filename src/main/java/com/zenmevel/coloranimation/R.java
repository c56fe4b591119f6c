package com.zenmevel.coloranimation;

public final class R {
    private R() {}

    public static final class attr {
        public static int adv_bg_color = 2130903084;
        public static int adv_bg_radius = 2130903085;
        public static int adv_lamp = 2130903086;
        public static int adv_line_color = 2130903087;
        public static int adv_line_enable = 2130903088;
        public static int adv_line_mode = 2130903089;
        public static int adv_line_reverse = 2130903090;
        public static int adv_line_width = 2130903091;
        public static int adv_node_shape = 2130903092;
        public static int adv_node_size = 2130903093;
        public static int adv_padding = 2130903094;
        public static int adv_row_size = 2130903095;
        public static int adv_rows = 2130903096;
        public static int adv_x_gap = 2130903097;
        public static int adv_y_gap = 2130903098;

        private attr() {}
    }

    public static final class id {
        public static int circle = 2131230912;
        public static int matrix = 2131231644;
        public static int s_pos = 2131231942;
        public static int s_rev = 2131231943;
        public static int s_v_pos = 2131231944;
        public static int s_v_rev = 2131231945;
        public static int square = 2131232066;
        public static int strip = 2131232083;
        public static int z_pos = 2131232312;
        public static int z_rev = 2131232313;
        public static int z_v_pos = 2131232314;
        public static int z_v_rev = 2131232315;

        private id() {}
    }

    public static final class styleable {
        public static int[] AnimateDrawView = { 2130903084, 2130903085, 2130903086, 2130903087, 2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096, 2130903097, 2130903098 };
        public static int AnimateDrawView_adv_bg_color = 0;
        public static int AnimateDrawView_adv_bg_radius = 1;
        public static int AnimateDrawView_adv_lamp = 2;
        public static int AnimateDrawView_adv_line_color = 3;
        public static int AnimateDrawView_adv_line_enable = 4;
        public static int AnimateDrawView_adv_line_mode = 5;
        public static int AnimateDrawView_adv_line_reverse = 6;
        public static int AnimateDrawView_adv_line_width = 7;
        public static int AnimateDrawView_adv_node_shape = 8;
        public static int AnimateDrawView_adv_node_size = 9;
        public static int AnimateDrawView_adv_padding = 10;
        public static int AnimateDrawView_adv_row_size = 11;
        public static int AnimateDrawView_adv_rows = 12;
        public static int AnimateDrawView_adv_x_gap = 13;
        public static int AnimateDrawView_adv_y_gap = 14;

        private styleable() {}
    }
}
