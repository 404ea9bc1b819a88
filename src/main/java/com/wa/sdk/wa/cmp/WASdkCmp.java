package com.wa.sdk.wa.cmp;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.cmp.WAICmp;

/**
 * WASdkCmp is an implementation of a consent management platform (CMP) interface.
 * It uses the Didomi CMP wrapper to manage user consent and integrates with vendors.
 */
public class WASdkCmp extends WAICmp {

    /**
     * Initializes the CMP
     *
     * @param activity the activity
     */
    @Override
    public void initialize(Activity activity) {
        // Delegates to the shared manager, which returns early once Didomi has been initialized.
        DidomiCmpManager.getInstance().initialize(activity);
    }

    /**
     * Shows the CMP consent screen.
     * This typically opens a modal view where users can see and change their consent preferences.
     *
     * @param activity The FragmentActivity context from which the consent screen is triggered.
     */
    @Override
    public void showPreferences(FragmentActivity activity) {
        // Deferred until Didomi reports ready, so an early call opens the screen later.
        DidomiCmpManager.getInstance().showPreferences(activity);
    }

}
