/*
 * Holds one prefs helper over the login config prefs. It exposes the stored user id, login
 * platform, platform user id, login day count and real-name status. Each getter reads its key when
 * called and answers "" or 0 when the key is absent.
 */
package com.wa.sdk.wa.user;

import android.content.Context;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;

/**
 * The stored login of the "wa_sdk_login_config" prefs, read as it stands.
 */
public class WALoginSession {

    private final WASharedPrefHelper prefHelper;

    public WALoginSession(Context context) {
        // The file name is fixed, so every WALoginSession reads the same stored login.
        prefHelper = WASharedPrefHelper.newInstance(context, WAConfig.SHARE_PRE_LOGIN_CONFIG);
    }

    public String getUserId() {
        return prefHelper.getString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, "");
    }

    public String getLoginPlatform() {
        return prefHelper.getString(WAConfig.SP_KEY_LOGIN_PLATFORM, "");
    }

    public String getPlatformUserId() {
        return prefHelper.getString(WAConfig.SP_KEY_LOGIN_PLATFORM_USER_ID, "");
    }

    public int getLoginDays() {
        return prefHelper.getInt(WAConfig.SP_KEY_LOGIN_DAYS, 0);
    }

    public int getUserRealNameStatus() {
        return prefHelper.getInt(WAConfig.SP_KEY_USER_REAL_NAME_STATUS, 0);
    }
}
