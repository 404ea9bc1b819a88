/*
 * Implements each vendor callback by printing its name and arguments to standard output, so a run
 * shows which consent calls reached the vendor and with which values; it keeps no state and does
 * nothing else.
 */
package com.wa.sdk.demo;

import com.wa.sdk.cmp.WAICmpVendor;

/**
 * The example's consent vendor, registered in assets/wingsdk/wa_sdk_impl_config_demo.xml: it
 * prints what it is told.
 */
public class DemoVendor extends WAICmpVendor {

    @Override
    public void updateConsent(boolean consent) {
        System.out.println("DemoVendor.updateConsent(" + consent + ")");
    }

    @Override
    public void updateFirebaseConsent(boolean ads, boolean analytics) {
        System.out.println("DemoVendor.updateFirebaseConsent(ads=" + ads + ", analytics=" + analytics + ")");
    }

    @Override
    public void onDisableCmp() {
        System.out.println("DemoVendor.onDisableCmp()");
    }

    @Override
    public void onEnableCmp() {
        System.out.println("DemoVendor.onEnableCmp()");
    }
}
