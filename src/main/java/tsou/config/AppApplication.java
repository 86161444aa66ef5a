/*
 * Before any screen starts, calls AppConfig.initConstants() and then AppResource.initResource(),
 * and stores the display width in pixels in StaticConstant.sWidth.
 */
package tsou.config;

import android.app.Application;

import tsou.lib.config.StaticConstant;

/**
 * The app's start: fills the shared settings and resource ids with this app's values.
 */
public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.initConstants();
        AppResource.initResource();
        StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
