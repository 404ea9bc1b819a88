package com.wa.sdk.core;

import android.content.Context;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.StringUtil;

import java.util.UUID;

public final class WACoreProxy {

    private WACoreProxy() {
    }

    /**
     * The client id stored in the "wa_sdk_config" prefs; when none is stored, a new one is made
     * and stored.
     */
    public static String getClientId(Context context) {
        WASharedPrefHelper prefHelper = WASharedPrefHelper.newInstance(context, WAConfig.SHARE_PRE_CONFIG);
        String clientId = prefHelper.getString(WAConfig.SP_KEY_CLIENT_ID, "");
        if (StringUtil.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            prefHelper.saveString(WAConfig.SP_KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }
}
