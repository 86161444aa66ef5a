package tsou.activity.yunshangyinchuan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
