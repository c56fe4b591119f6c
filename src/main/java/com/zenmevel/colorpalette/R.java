package com.zenmevel.colorpalette;

public final class R {
    private R() {}

    public static final class attr {
        public static int palette = 2130904248;
        public static int selector = 2130904432;
        public static int selector_size = 2130904434;
        public static int shadow_width = 2130904436;

        private attr() {}
    }

    public static final class drawable {
        public static int colorpaletteview_wheel = 2131165331;

        private drawable() {}
    }

    public static final class styleable {
        public static int[] ColorPaletteView = { 2130904248, 2130904432, 2130904434, 2130904436 };
        public static int[] ColorPolarView = { 2130904248, 2130904432, 2130904434, 2130904436 };
        public static int ColorPaletteView_palette = 0;
        public static int ColorPaletteView_selector = 1;
        public static int ColorPaletteView_selector_size = 2;
        public static int ColorPaletteView_shadow_width = 3;
        public static int ColorPolarView_palette = 0;
        public static int ColorPolarView_selector = 1;
        public static int ColorPolarView_selector_size = 2;
        public static int ColorPolarView_shadow_width = 3;

        private styleable() {}
    }
}
