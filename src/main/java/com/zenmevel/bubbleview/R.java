package com.zenmevel.bubbleview;

public final class R {
    private R() {}

    public static final class attr {
        public static int bv_arrow_center = 2130903264;
        public static int bv_arrow_height = 2130903265;
        public static int bv_arrow_location = 2130903266;
        public static int bv_arrow_position = 2130903267;
        public static int bv_arrow_width = 2130903268;
        public static int bv_color = 2130903269;
        public static int bv_radius = 2130903270;

        private attr() {}
    }

    public static final class id {
        public static int bottom = 2131230837;
        public static int left = 2131231549;
        public static int right = 2131231914;
        public static int top = 2131232180;

        private id() {}
    }

    public static final class styleable {
        public static int[] BubbleView = { 2130903264, 2130903265, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270 };
        public static int BubbleView_bv_arrow_center = 0;
        public static int BubbleView_bv_arrow_height = 1;
        public static int BubbleView_bv_arrow_location = 2;
        public static int BubbleView_bv_arrow_position = 3;
        public static int BubbleView_bv_arrow_width = 4;
        public static int BubbleView_bv_color = 5;
        public static int BubbleView_bv_radius = 6;

        private styleable() {}
    }
}
