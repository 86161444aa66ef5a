/*
 * Configures the app by assigning literal values to static fields inherited from TsouConfig:
 * category and ID, home screen parts, bottom tabs, ad banner behavior, the view classes used on
 * the home screen, and feature switches. Nothing is computed, so each call writes the same values
 * again, and only reads made after initConstants runs see them.
 */
package tsou.config;

import android.view.Gravity;

import tsou.lib.config.TsouConfig;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.view.OtherView;

/**
 * 配置参数
 * 
 */
public class AppConfig extends TsouConfig {
    public static void initConstants() {
        APP_CATEGORY = Category.NORMAL;
        APP_CID = "3052";
        APP_SHARE_URL_INDENT = "YqpSjv";

        BOOT_NEED_SPLASH = false;
        // A one-element array, so the home screen is defined by the OTHER part alone.
        HOME_DEFINED_TYPE = new HomePart[] { HomePart.OTHER, };
        // Five bottom tabs, listed in the order they are stored.
        TAB_BOTTOM_TYPE = new BottomType[] { BottomType.HOME,
                BottomType.SEARCH, BottomType.PERSEONAL, BottomType.COMMENT,
                BottomType.MORE, };

        HOME_HAS_TITLE_BAR = true;
        HOME_HAS_BOTTOM_TAB = true;
        HOME_HAS_WEATHER = false;

        // 首页广告是否带标题
        AD_HAS_TITLE = false;
        AD_HAS_POINTS = true;
        // Two Gravity flags combined with bitwise OR into a single int.
        AD_POINTS_POSITION = Gravity.BOTTOM | Gravity.CENTER;
        AD_AUTO_SCROLL = true;
        AD_SIZE = 10;
        AD_HEIGHT = 340;

        // Class objects, not instances, are stored, so the views are created elsewhere from these
        // types.
        VIEW_MAIN_TITLE = MainHomeTitleView.class;
        VIEW_OTHER = OtherView.class;
        VIEW_LINE = LineView.class;

        SPECIAL_INSIDE = false;
        //是否是个人中心在“更多”设置里
        SETTING_IS_PERSONAL_IN_SETTING = false;
        //是否搜索全部
        IS_MENU_SEARCH_ALL = true;
        
        //是否拥有通知提醒
        HAS_NOTIFICATION = false;
        
        //栏目需要分割符
        NEEDS_SEPARATE = true;
        
        //是否有点书
        HAS_BOOK = false;
		//拥有搜索的栏目ID
		HAVE_SEARCH_BUTTON = new String[]{"125505", "125506", "125507", "125508", "125509", "125511", "125512", "125513", "125514", "125515", "125516", "125517", "125519", "125520", "125521", "125522", "125523", "125524", "125525", "125527", "125528", "125529", "125530", "125532", "125533", "125534", "125536", "125537", "125538", "125539", "125541", "125542", "125543", "125544", "125560", "125565", "125567", "125568", "125569", "125573", "125574", "125577", "125578", "125583", "125584", "125586", "125590", "125591", "125592", "125593", "125594", "125595", "125596", "125597", "125599", "125600", "125601", "125602", "125604", "125605"};
				
		//首页底边栏配置
		HOME_BOTTOM_COVER = false;
		HOME_BOTTOM_HEIGHT = 98;
    }
}
