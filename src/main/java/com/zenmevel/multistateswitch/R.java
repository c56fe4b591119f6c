package com.zenmevel.multistateswitch;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int mss_background_color = 2130904185;
        public static int mss_background_radius = 2130904186;
        public static int mss_disabled_background_color = 2130904187;
        public static int mss_disabled_state_enabled = 2130904188;
        public static int mss_disabled_state_index = 2130904189;
        public static int mss_disabled_text_color = 2130904190;
        public static int mss_disabled_text_size = 2130904191;
        public static int mss_max_number_states = 2130904192;
        public static int mss_selected_background_color = 2130904193;
        public static int mss_selected_state_index = 2130904194;
        public static int mss_selected_text_color = 2130904195;
        public static int mss_selected_text_size = 2130904196;
        public static int mss_style = 2130904197;
        public static int mss_text_color = 2130904198;
        public static int mss_text_size = 2130904199;

        private attr() {
        }
    }

    public static final class color {
        public static int multistateswitch_light_grey = 2131034988;
        public static int multistateswitch_mint = 2131034989;
        public static int multistateswitch_warm_grey = 2131034990;
        public static int multistateswitch_water_blue = 2131034991;
        public static int multistateswitch_white = 2131034992;

        private color() {
        }
    }

    public static final class dimen {
        public static int multistateswitch_disabled_text_size = 2131100622;
        public static int multistateswitch_selected_text_size = 2131100623;
        public static int multistateswitch_text_size = 2131100624;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int mss_background = 2131165521;

        private drawable() {
        }
    }

    public static final class style {
        public static int multistateswitch = 2131952822;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] MultiStateSwitch = {2130904185, 2130904186, 2130904187,
                2130904188, 2130904189, 2130904190, 2130904191, 2130904192, 2130904193,
                2130904194, 2130904195, 2130904196, 2130904198, 2130904199};
        public static int MultiStateSwitch_mss_background_color = 0;
        public static int MultiStateSwitch_mss_background_radius = 1;
        public static int MultiStateSwitch_mss_disabled_background_color = 2;
        public static int MultiStateSwitch_mss_disabled_state_enabled = 3;
        public static int MultiStateSwitch_mss_disabled_state_index = 4;
        public static int MultiStateSwitch_mss_disabled_text_color = 5;
        public static int MultiStateSwitch_mss_disabled_text_size = 6;
        public static int MultiStateSwitch_mss_max_number_states = 7;
        public static int MultiStateSwitch_mss_selected_background_color = 8;
        public static int MultiStateSwitch_mss_selected_state_index = 9;
        public static int MultiStateSwitch_mss_selected_text_color = 10;
        public static int MultiStateSwitch_mss_selected_text_size = 11;
        public static int MultiStateSwitch_mss_text_color = 12;
        public static int MultiStateSwitch_mss_text_size = 13;

        private styleable() {
        }
    }
}
