package com.wa.sdk.cmp;

/**
 * Contract for a "CMP_VENDOR" component: a module that is told whether consent management is on
 * and what the user consented to.
 */
public abstract class WAICmpVendor {

    public abstract void updateConsent(boolean consent);

    public abstract void updateFirebaseConsent(boolean ads, boolean analytics);

    public abstract void onDisableCmp();

    public abstract void onEnableCmp();
}
