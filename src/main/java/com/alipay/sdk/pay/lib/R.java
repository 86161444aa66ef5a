package com.alipay.sdk.pay.lib;

public final class R {
    public static final class drawable {
        public static final int msp_demo_title = 0x7f0201b8;
        public static final int msp_demo_title_bg = 0x7f0201b9;
        public static final int msp_icon = 0x7f0201ba;
        public static final int special_icon1 = 0x7f020236;
        public static final int special_icon2 = 0x7f020237;
    }

    public static final class id {
        public static final int check = 0x7f0a0237;
        public static final int fragment = 0x7f0a0238;
        public static final int pay = 0x7f0a015e;
        public static final int product_price = 0x7f0a0236;
        public static final int product_subject = 0x7f0a0235;
    }

    public static final class layout {
        public static final int pay_external = 0x7f03008f;
        public static final int pay_main = 0x7f030090;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
    }
}
