/*
 * Holds the request-code map behind the one shared instance, guarding every map access with the
 * instance lock.
 */
package com.wa.sdk.common.model;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class WACallbackManagerImpl extends WACallbackManager {

    static final WACallbackManagerImpl INSTANCE = new WACallbackManagerImpl();

    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    /**
     * The SDK's flows that start an Activity for a result, each with a request code of its own.
     */
    public enum RequestCodeOffset {
        AccountDeletion;

        private static final int BASE_REQUEST_CODE = 0x5A00;

        public int toRequestCode() {
            // Codes count up from 0x5A00 by declaration order: AccountDeletion, the first, gets
            // 0x5A00, and reordering the constants changes every code after it.
            return BASE_REQUEST_CODE + ordinal();
        }
    }

    private WACallbackManagerImpl() {
    }

    @Override
    public synchronized void registerCallbackImpl(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        // The map is read under the lock but the callback runs outside it, so a slow callback does
        // not hold up registration from other threads.
        synchronized (this) {
            callback = mCallbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
