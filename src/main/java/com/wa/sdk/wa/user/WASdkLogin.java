/*
 * Singleton that builds a new WALoginSession over the application context on every call instead of
 * caching one.
 */
package com.wa.sdk.wa.user;

import com.wa.sdk.core.WASdkProperties;

public class WASdkLogin {

    private static final WASdkLogin INSTANCE = new WASdkLogin();

    private WASdkLogin() {
    }

    public static WASdkLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Must not run before WASdkProperties.initialize.
     */
    public WALoginSession getLoginSession() {
        return new WALoginSession(WASdkProperties.getInstance().getApplicationContext());
    }
}
