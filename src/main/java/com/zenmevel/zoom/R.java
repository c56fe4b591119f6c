package com.zenmevel.zoom;

public final class R {
    private R() {}

    public static final class attr {
        public static int alignment = 0x7f030041;
        public static int allowFlingInOverscroll = 0x7f030042;
        public static int animationDuration = 0x7f030054;
        public static int flingEnabled = 0x7f0302a5;
        public static int hasClickableChildren = 0x7f0302f6;
        public static int horizontalPanEnabled = 0x7f03030a;
        public static int maxZoom = 0x7f030426;
        public static int maxZoomType = 0x7f030427;
        public static int minZoom = 0x7f030434;
        public static int minZoomType = 0x7f030435;
        public static int oneFingerScrollEnabled = 0x7f03049e;
        public static int overPinchable = 0x7f0304aa;
        public static int overScrollHorizontal = 0x7f0304ab;
        public static int overScrollVertical = 0x7f0304ac;
        public static int scrollEnabled = 0x7f030565;
        public static int threeFingersScrollEnabled = 0x7f030643;
        public static int transformation = 0x7f03068e;
        public static int transformationGravity = 0x7f03068f;
        public static int twoFingersScrollEnabled = 0x7f030699;
        public static int verticalPanEnabled = 0x7f0306bb;
        public static int zoomEnabled = 0x7f030707;

        private attr() {}
    }
    public static final class id {
        public static int centerCrop = 0x7f0800ae;
        public static int centerInside = 0x7f0800af;
        public static int none = 0x7f080400;
        public static int realZoom = 0x7f080495;
        public static int zoom = 0x7f08063c;

        private id() {}
    }
    public static final class styleable {
        public static int[] ZoomEngine = {
                0x7f030041, 0x7f030042, 0x7f030054, 0x7f0302a5,
                0x7f0302f6, 0x7f03030a, 0x7f030426, 0x7f030427,
                0x7f030434, 0x7f030435, 0x7f03049e, 0x7f0304aa,
                0x7f0304ab, 0x7f0304ac, 0x7f030565, 0x7f030643,
                0x7f03068e, 0x7f03068f, 0x7f030699, 0x7f0306bb,
                0x7f030707
        };
        public static int ZoomEngine_alignment = 0;
        public static int ZoomEngine_allowFlingInOverscroll = 1;
        public static int ZoomEngine_animationDuration = 2;
        public static int ZoomEngine_flingEnabled = 3;
        public static int ZoomEngine_hasClickableChildren = 4;
        public static int ZoomEngine_horizontalPanEnabled = 5;
        public static int ZoomEngine_maxZoom = 6;
        public static int ZoomEngine_maxZoomType = 7;
        public static int ZoomEngine_minZoom = 8;
        public static int ZoomEngine_minZoomType = 9;
        public static int ZoomEngine_oneFingerScrollEnabled = 10;
        public static int ZoomEngine_overPinchable = 11;
        public static int ZoomEngine_overScrollHorizontal = 12;
        public static int ZoomEngine_overScrollVertical = 13;
        public static int ZoomEngine_scrollEnabled = 14;
        public static int ZoomEngine_threeFingersScrollEnabled = 15;
        public static int ZoomEngine_transformation = 16;
        public static int ZoomEngine_transformationGravity = 17;
        public static int ZoomEngine_twoFingersScrollEnabled = 18;
        public static int ZoomEngine_verticalPanEnabled = 19;
        public static int ZoomEngine_zoomEnabled = 20;

        private styleable() {}
    }
}
