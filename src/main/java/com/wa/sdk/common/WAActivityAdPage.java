package com.wa.sdk.common;

/**
 * The activity ad page that a platform's CMN component gives from getActivityAdPage.
 */
public class WAActivityAdPage {
}
