/*
 * Static resource ids that stay zero, and GUARD_ARRAY null, until startup assigns them.
 */
package tsou.lib.config;

/**
 * Resource ids shared by the apps: each app's AppResource.initResource() fills them in.
 */
public class TsouRescourse {
    public static class drawable {
        public static int MENU_BG;
        public static int NEEDS_RADIO_BUTTON_BG;
        public static int[] GUARD_ARRAY;
    }
}
