package com.wa.sdk.common.model;

import android.content.Intent;

/**
 * Routes an Activity result to the callback registered for its request code.
 */
public abstract class WACallbackManager {

    public interface Callback {
        /**
         * @return true when the result was consumed
         */
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static WACallbackManager getInstance() {
        return WACallbackManagerImpl.INSTANCE;
    }

    /**
     * A later registration for the same request code replaces the earlier one.
     */
    public abstract void registerCallbackImpl(int requestCode, Callback callback);

    /**
     * The answer of the callback registered for requestCode; false when none is registered.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
