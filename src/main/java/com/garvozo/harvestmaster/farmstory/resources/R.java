package com.garvozo.harvestmaster.farmstory.resources;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int close=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int qihoo360_a_orange_icon=0x7f020003;
        public static final int title=0x7f020004;
        public static final int unity_static_splash=0x7f020005;
    }
    public static final class string {
        public static final int add_local_notification=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int cancel_local_notification=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int UnityThemeSelector=0x7f060002;
    }
    public static final class color {
        public static final int camera_bg=0x7f040006;
        public static final int possible_result_points=0x7f040000;
        public static final int result_view=0x7f040001;
        public static final int transparent=0x7f040002;
        public static final int viewfinder_frame=0x7f040003;
        public static final int viewfinder_laser=0x7f040004;
        public static final int viewfinder_mask=0x7f040005;
    }
    public static final class layout {
        public static final int activity_test=0x7f030000;
        public static final int camera=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class id {
        public static final int button1=0x7f070000;
        public static final int button2=0x7f070001;
        public static final int camera_close=0x7f070005;
        public static final int imageID=0x7f070006;
        public static final int preview_view=0x7f070002;
        public static final int title=0x7f070004;
        public static final int viewfinder_view=0x7f070003;
    }
}
