/*
 * Holds app-wide settings as mutable static fields, with sizeMode starting as small.
 */
package app.device;

public final class AppConfig {

    public static String sizeMode = "small";

    public static boolean enabled;

    public static String channel;

    public static String sourceUrl;
}
