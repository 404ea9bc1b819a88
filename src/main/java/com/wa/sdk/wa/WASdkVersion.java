/*
 * Holds the SDK build number and a version label built by prefixing it.
 */
package com.wa.sdk.wa;

/**
 * SDK version class
 *
 */
public class WASdkVersion {
    public static final String BUILD = "4.1.0";
    public static String SDK_VER = "WINGA" + BUILD;
}
