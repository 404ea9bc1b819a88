package com.wa.sdk.wa.core;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.core.model.WAParameterResult;

/**
 * The online parameters that the SDK stores in the "wa_sdk_config" prefs.
 */
public class WASdkOnlineParameter {

    private static final WASdkOnlineParameter INSTANCE = new WASdkOnlineParameter();

    private WASdkOnlineParameter() {
    }

    public static WASdkOnlineParameter getInstance() {
        return INSTANCE;
    }

    /**
     * Must not run before WASdkProperties.initialize.
     */
    public WAParameterResult getClientParameter() {
        return new WAParameterResult(WASharedPrefHelper.newInstance(
                WASdkProperties.getInstance().getApplicationContext(), WAConfig.SHARE_PRE_CONFIG));
    }
}
