package com.wa.sdk.csc;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

import java.util.SortedMap;

/**
 * Static entry point for the "CSC" module: calls go to the first platform that registers one.
 */
public final class WACscProxy {

    private WACscProxy() {
    }

    public static void openAiHelpV2() {
        SortedMap<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CSC");
        WAICsc csc = components.isEmpty() ? null : (WAICsc) WAComponentFactory.createComponent(components.firstKey(), "CSC");
        if (csc == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Customer service module dose not supported");
            return;
        }
        csc.openAiHelpV2();
    }
}
