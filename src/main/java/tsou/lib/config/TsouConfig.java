/*
 * Static switches read by the shared screens. Every field is public and mutable and starts at the
 * Java default (null, false or 0), so anything that reads it before the app's startup code runs
 * gets those defaults. The three enums hold the allowed values for the category, the home parts
 * and the bottom tabs.
 */
package tsou.lib.config;

import android.view.View;

/**
 * Settings shared by the apps: each app's AppConfig.initConstants() fills them in.
 */
public class TsouConfig {
    public enum Category { NORMAL }

    public enum HomePart { OTHER }

    /**
     * The array order sets the order of the bottom tabs; the app test expects all five values in
     * exactly this order.
     */
    public enum BottomType { HOME, SEARCH, PERSEONAL, COMMENT, MORE }

    public static Category APP_CATEGORY;
    public static String APP_CID;
    public static String APP_SHARE_URL_INDENT;

    public static boolean BOOT_NEED_SPLASH;
    /**
     * The arrays stay null until they are assigned, so code that loops over them needs startup to
     * have run first.
     */
    public static HomePart[] HOME_DEFINED_TYPE;
    public static BottomType[] TAB_BOTTOM_TYPE;

    public static boolean HOME_HAS_TITLE_BAR;
    public static boolean HOME_HAS_BOTTOM_TAB;
    public static boolean HOME_HAS_WEATHER;

    public static boolean AD_HAS_TITLE;
    public static boolean AD_HAS_POINTS;
    public static int AD_POINTS_POSITION;
    public static boolean AD_AUTO_SCROLL;
    public static int AD_SIZE;
    public static int AD_HEIGHT;

    /**
     * These hold view classes rather than instances, so the views themselves are created somewhere
     * else.
     */
    public static Class<? extends View> VIEW_MAIN_TITLE;
    public static Class<? extends View> VIEW_OTHER;
    public static Class<? extends View> VIEW_LINE;

    public static boolean SPECIAL_INSIDE;
    public static boolean SETTING_IS_PERSONAL_IN_SETTING;
    public static boolean IS_MENU_SEARCH_ALL;
    public static boolean HAS_NOTIFICATION;
    public static boolean NEEDS_SEPARATE;
    public static boolean HAS_BOOK;
    public static String[] HAVE_SEARCH_BUTTON;

    public static boolean HOME_BOTTOM_COVER;
    public static int HOME_BOTTOM_HEIGHT;
}
