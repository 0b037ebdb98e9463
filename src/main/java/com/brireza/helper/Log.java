package com.brireza.helper;

/**
 * Non-fatal exception reports of the screens, one method per area; each goes to the system log
 * under the area's name.
 */
public class Log {
    private static final String TAG = "Log";

    private static void report(String area, Throwable e) {
        android.util.Log.e(TAG, area, e);
    }

    public static void d(Throwable e) {
        android.util.Log.d(TAG, String.valueOf(e), e);
    }

    public static void e(Throwable e) {
        report("exception", e);
    }

    public static void logException(Throwable e) {
        report("logException", e);
    }

    public static void logToFabric(Throwable e) {
        report("logToFabric", e);
    }

    public static void logListingException(Throwable e) {
        report("logListingException", e);
    }

    public static void logScrollAdException(Throwable e) {
        report("logScrollAdException", e);
    }

    public static void logOutOfBoundsException(Throwable e) {
        report("logOutOfBoundsException", e);
    }

    public static void logOverflowException(Throwable e) {
        report("logOverflowException", e);
    }

    public static void logSubtitleException(Throwable e) {
        report("logSubtitleException", e);
    }

    public static void rewardedException(Throwable e) {
        report("rewardedException", e);
    }

    public static void logCallException(Throwable e) {
        report("logCallException", e);
    }

    public static void logXModeException(Throwable e) {
        report("logXModeException", e);
    }

    public static void logSmartlockHintException(Throwable e) {
        report("logSmartlockHintException", e);
    }

    public static void logLocationException(Throwable e) {
        report("logLocationException", e);
    }

    public static void logDatePickerFail(Throwable e) {
        report("logDatePickerFail", e);
    }

    public static void logContactFilterException(Throwable e) {
        report("logContactFilterException", e);
    }

    public static void logConfigException(Throwable e) {
        report("logConfigException", e);
    }

    public static void glideException(Throwable e) {
        report("glideException", e);
    }

    public static void logMsgResumeException(Throwable e) {
        report("logMsgResumeException", e);
    }

    public static void logBroadcastException(Throwable e) {
        report("logBroadcastException", e);
    }
}
