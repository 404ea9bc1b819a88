package com.wa.sdk.wa.core.model;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;

/**
 * The client's online parameters, read from the prefs as they stand; each absent one is 0 or "".
 */
public class WAParameterResult {

    private final WASharedPrefHelper prefHelper;

    public WAParameterResult(WASharedPrefHelper prefHelper) {
        this.prefHelper = prefHelper;
    }

    /**
     * 1 or 2: account deletion is on.
     */
    public int getIsOpenAccountDelete() {
        return prefHelper.getInt(WAConfig.SP_KEY_IS_OPEN_ACCOUNT_DELETE, 0);
    }

    /**
     * 1: remind at login that the account is being deleted.
     */
    public int getDeletingAccountRemind() {
        return prefHelper.getInt(WAConfig.SP_KEY_DELETING_ACCOUNT_REMIND, 0);
    }

    public int getLoginRna() {
        return prefHelper.getInt(WAConfig.SP_KEY_LOGIN_REAL_NAME_AUTH_SWITCH, 0);
    }

    /**
     * The login days from which the floating entry shows; 0 or less: never.
     */
    public int getFloatingPageDay() {
        return prefHelper.getInt(WAConfig.SP_KEY_FLOATING_PAGE_DAY, 0);
    }

    /**
     * 0: GHG package, 1: R2 package.
     */
    public int getPlatformPackageType() {
        return prefHelper.getInt(WAConfig.SP_KEY_PLATFORM_PACKAGE_TYPE, 0);
    }

    public String getPlatformGameId() {
        return prefHelper.getString(WAConfig.SP_KEY_PLATFORM_GAME_ID, "");
    }

    public String getFloatingPageUrl() {
        return prefHelper.getString(WAConfig.SP_KEY_FLOATING_PAGE_URL, "");
    }
}
