package com.zenmevel.theme;

public final class R {
    private R() {}

    public static final class color {
        //app颜色样式
        public static int background=0x7f050023;
        public static int colorAccent=0x7f050048;
        public static int colorControlNormal=0x7f050049;
        public static int colorPrimary=0x7f05004a;
        public static int colorPrimaryDark=0x7f05004b;
        public static int navigationBarColor=0x7f050373;
        public static int secondary=0x7f0503cb;

        private color() {}
    }
    public static final class drawable {
        public static int icon_bg_title=0x7f070136;

        private drawable() {}
    }
}
