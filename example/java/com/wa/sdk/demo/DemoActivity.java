/*
 * Boots the example: when the activity is created it hands itself to the SDK properties and the
 * lifecycle helper, then fetches the WINGA consent component and initializes it with itself.
 */
package com.wa.sdk.demo;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.cmp.WAICmp;
import com.wa.sdk.common.utils.WAActivityLifecycleUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

/**
 * The example game's first screen: starts the SDK and asks for consent.
 */
public class DemoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WASdkProperties.getInstance().initialize(this);
        WAActivityLifecycleUtil.getInstance().init(this);
        // The cast needs the registered class to extend WAICmp.
        WAICmp cmp = (WAICmp) WAComponentFactory.createComponent("WINGA", "CMP");
        cmp.initialize(this);
    }
}
