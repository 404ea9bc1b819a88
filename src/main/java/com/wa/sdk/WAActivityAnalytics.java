package com.wa.sdk;

/**
 * The activity analytics that a platform's CMN component gives from getActivityAnalytics.
 */
public class WAActivityAnalytics {
}
