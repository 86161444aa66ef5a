/*
 * initResource only forwards to initDrawable, which sets three TsouRescourse drawable fields: the
 * menu background to -1, a radio button background, and an empty array.
 */
package tsou.config;

import tsou.activity.yunshangyinchuan.R;
import tsou.lib.config.TsouRescourse;

/**
 * 资源Id配置
 * 
 */
public class AppResource {
    public static void initResource() {
        initDrawable();
    }

    private static void initDrawable() {
        TsouRescourse.drawable.MENU_BG = -1;
        TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG = R.drawable.fb_radiobutton_bg;
        TsouRescourse.drawable.GUARD_ARRAY = new int[] {};
    }
}
