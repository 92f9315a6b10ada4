package com.elrorel.scan;

public final class R {
    private R() {
    }

    public static final class id {
        public static int line = 2131297437;
        public static int grid = 2131297018;
        public static int quit = 2131297766;
        public static int decode = 2131296896;
        public static int none = 2131297663;
        public static int decode_succeeded = 2131296898;
        public static int decode_failed = 2131296897;
        public static int return_scan_result = 2131297835;
        public static int launch_product_query = 2131297410;
        public static int top = 2131298129;
        public static int bottom = 2131296442;
        public static int restart_preview = 2131297834;
        public static int viewfinderView = 2131298699;
        public static int surfaceView = 2131298032;

        private id() {
        }
    }

    public static final class layout {
        public static int zxl_capture = 2131493573;

        private layout() {
        }
    }

    public static final class raw {
        public static int zxl_beep = 2131755009;

        private raw() {
        }
    }

    public static final class attr {
        public static int cornerColor = 2130772311;
        public static int frameColor = 2130772492;
        public static int frameWidth = 2130772495;
        public static int frameHeight = 2130772493;
        public static int laserStyle = 2130772627;
        public static int laserColor = 2130772626;
        public static int maskColor = 2130772757;
        public static int resultPointColor = 2130773149;
        public static int showResultPoint = 2130773282;
        public static int gridColumn = 2130772503;
        public static int gridHeight = 2130772504;
        public static int labelText = 2130772620;
        public static int labelTextColor = 2130772621;
        public static int labelTextSize = 2130772624;
        public static int labelTextPadding = 2130772623;
        public static int labelTextLocation = 2130772622;

        private attr() {
        }
    }

    public static final class color {
        public static int viewfinder_mask = 2131100056;
        public static int viewfinder_frame = 2131100054;
        public static int viewfinder_laser = 2131100055;
        public static int viewfinder_text_color = 2131100058;
        public static int viewfinder_corner = 2131100053;
        public static int viewfinder_result_point_color = 2131100057;

        private color() {
        }
    }

    public static final class styleable {
        public static int[] ViewfinderView = new int[]{2130772311, 2130772492, 2130772493, 2130772495, 2130772503, 2130772504, 2130772620, 2130772621, 2130772622, 2130772623, 2130772624, 2130772626, 2130772627, 2130772757, 2130773149, 2130773282};
        public static int ViewfinderView_cornerColor;
        public static int ViewfinderView_frameColor;
        public static int ViewfinderView_frameHeight;
        public static int ViewfinderView_frameWidth;
        public static int ViewfinderView_gridColumn;
        public static int ViewfinderView_gridHeight;
        public static int ViewfinderView_labelText;
        public static int ViewfinderView_labelTextColor;
        public static int ViewfinderView_labelTextLocation;
        public static int ViewfinderView_labelTextPadding;
        public static int ViewfinderView_labelTextSize;
        public static int ViewfinderView_laserColor;
        public static int ViewfinderView_laserStyle;
        public static int ViewfinderView_maskColor;
        public static int ViewfinderView_resultPointColor;
        public static int ViewfinderView_showResultPoint;

        static {
            ViewfinderView_cornerColor = 0;
            ViewfinderView_frameColor = 1;
            ViewfinderView_frameHeight = 2;
            ViewfinderView_frameWidth = 3;
            ViewfinderView_gridColumn = 4;
            ViewfinderView_gridHeight = 5;
            ViewfinderView_labelText = 6;
            ViewfinderView_labelTextColor = 7;
            ViewfinderView_labelTextLocation = 8;
            ViewfinderView_labelTextPadding = 9;
            ViewfinderView_labelTextSize = 10;
            ViewfinderView_laserColor = 11;
            ViewfinderView_laserStyle = 12;
            ViewfinderView_maskColor = 13;
            ViewfinderView_resultPointColor = 14;
            ViewfinderView_showResultPoint = 15;
        }

        private styleable() {
        }
    }
}
