package com.pridador.app.client.lib;

public final class R {
    private R() {
        // preventing instantiation by other classes
    }

    public static final class layout {
        private layout() {
            // preventing instantiation by other classes
        }

        public static final int upush_notification = 0x7f0b0155;
    }

    public static final class id {
        private id() {
            // preventing instantiation by other classes
        }

        public static final int notification_large_icon1 = 0x7f090310;
        public static final int notification_large_icon2 = 0x7f090311;
        public static final int notification_text = 0x7f090314;
        public static final int notification_title = 0x7f090315;
        public static final int upush_notification1 = 0x7f090595;
        public static final int upush_notification2 = 0x7f090596;
    }
}
