package com.pelmezo.android.stb.util.log;

/**
 * The one logger of the app and its libraries, which the code imports under many names. Each call
 * hands its line on to com.orhanobut.logger.Logger, that is to the adapters App.initLogger adds;
 * a tag given with the line takes the place of the adapter's tag for that line.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String message, Object... args) {
        com.orhanobut.logger.Logger.d(message, args);
    }

    public static void e(String message, Object... args) {
        com.orhanobut.logger.Logger.e(message, args);
    }

    public static void logInfo(String message) {
        info(message);
    }

    public static void verbose(String tag, String message) {
        print(com.orhanobut.logger.Logger.VERBOSE, tag, message);
    }

    public static void debug(String message) {
        debug(null, message);
    }

    public static void debug(String tag, String message) {
        print(com.orhanobut.logger.Logger.DEBUG, tag, message);
    }

    public static void info(String message) {
        info(null, message);
    }

    public static void info(String tag, String message) {
        print(com.orhanobut.logger.Logger.INFO, tag, message);
    }

    public static void warn(String message) {
        warn(null, message);
    }

    public static void warn(String tag, String message) {
        print(com.orhanobut.logger.Logger.WARN, tag, message);
    }

    public static void error(String message) {
        error(null, message);
    }

    public static void error(String tag, String message) {
        print(com.orhanobut.logger.Logger.ERROR, tag, message);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void logFormat(String format, Object... args) {
        d(format, args);
    }

    public static void logMessage(String message) {
        debug(message);
    }

    public static void logError(String message) {
        error(message);
    }

    private static void print(int priority, String tag, String message) {
        com.orhanobut.logger.Logger.log(priority, tag, message, null);
    }
}
