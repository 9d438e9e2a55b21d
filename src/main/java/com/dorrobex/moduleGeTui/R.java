package com.dorrobex.moduleGeTui;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int mz_push_notification_small_icon = 2131099869;

        private drawable() {
        }
    }

    public static final class id {
        public static final int push_big_bigtext_defaultView = 2131165408;
        public static final int push_big_bigview_defaultView = 2131165409;
        public static final int push_big_defaultView = 2131165410;
        public static final int push_big_notification = 2131165411;
        public static final int push_big_notification_content = 2131165412;
        public static final int push_big_notification_date = 2131165413;
        public static final int push_big_notification_icon = 2131165414;
        public static final int push_big_notification_icon2 = 2131165415;
        public static final int push_big_notification_title = 2131165416;
        public static final int push_big_pic_default_Content = 2131165417;
        public static final int push_big_text_notification_area = 2131165418;
        public static final int push_pure_bigview_banner = 2131165419;
        public static final int push_pure_bigview_expanded = 2131165420;

        private id() {
        }
    }

    public static final class layout {
        public static final int push_expandable_big_image_notification = 2131296360;
        public static final int push_expandable_big_text_notification = 2131296361;
        public static final int push_pure_pic_notification = 2131296362;

        private layout() {
        }
    }

    public static final class raw {
        public static final int keep = 2131361792;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427387;

        private string() {
        }
    }
}
