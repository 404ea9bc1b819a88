package com.wa.sdk.wa;

/**
 * Logcat tags of the WINGA module.
 */
public final class LogTags {

    public static final String TAG = "WA_WINGA_" + WASdkVersion.BUILD;

    private LogTags() {
    }
}
