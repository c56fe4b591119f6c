package com.zenmevel.slimadapter;

public final class R {
    private R() {}

    public static final class attr {
        public static int ios=0x7f030327;
        public static int leftSwipe=0x7f0303aa;
        public static int swipeEnable=0x7f0305d8;

        private attr() {}
    }
    public static final class id {
        public static int load_more_load_end_view=0x7f08035c;
        public static int load_more_load_fail_view=0x7f08035d;
        public static int load_more_loading_view=0x7f08035e;
        public static int loading_progress=0x7f080360;
        public static int loading_text=0x7f080361;
        public static int tv_prompt=0x7f0805dd;

        private id() {}
    }
    public static final class layout {
        public static int layout_adapter_load_more=0x7f0b00de;

        private layout() {}
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a SwipeMenuLayout.
         * @see #SwipeMenuLayout_ios
         * @see #SwipeMenuLayout_leftSwipe
         * @see #SwipeMenuLayout_swipeEnable
         */
        public static int[] SwipeMenuLayout = {
                0x7f030327, 0x7f0303aa, 0x7f0305d8
        };
        /**
         * <p>
         * This symbol is the offset where the {@link com.zenmevel.slimadapter.R.attr#ios}
         * attribute's value can be found in the {@link #SwipeMenuLayout} array.
         *
         * @attr name com.zenmevel.slimadapter:ios
         */
        public static int SwipeMenuLayout_ios = 0;
        /**
         * <p>
         * This symbol is the offset where the {@link com.zenmevel.slimadapter.R.attr#leftSwipe}
         * attribute's value can be found in the {@link #SwipeMenuLayout} array.
         *
         * @attr name com.zenmevel.slimadapter:leftSwipe
         */
        public static int SwipeMenuLayout_leftSwipe = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link com.zenmevel.slimadapter.R.attr#swipeEnable}
         * attribute's value can be found in the {@link #SwipeMenuLayout} array.
         *
         * @attr name com.zenmevel.slimadapter:swipeEnable
         */
        public static int SwipeMenuLayout_swipeEnable = 2;

        private styleable() {}
    }
}
