/*
 * Answers which network is active by asking the system connectivity service through the
 * application context that WASdkProperties holds; one eager instance serves every caller and keeps
 * no state.
 */
package com.wa.sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wa.sdk.core.WASdkProperties;

public final class WANetworkManager {

    private static final WANetworkManager INSTANCE = new WANetworkManager();

    private WANetworkManager() {
    }

    public static WANetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * The active network of the app's context, or null before initialize or while offline.
     */
    public NetworkInfo getCurrentNetwork() {
        Context context = WASdkProperties.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is passed on as null rather than thrown.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
