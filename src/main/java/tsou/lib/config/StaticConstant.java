package tsou.lib.config;

/**
 * Values found or set at run time.
 */
public class StaticConstant {
    /** Screen width in pixels, set at app start. */
    public static int sWidth;
    /** The server's base address, ending in "/MobiSoft/"; tests point it at the stand-in in stubs/. */
    public static String sServerUrl = "http://203.0.113.10:8082/MobiSoft/";
}
