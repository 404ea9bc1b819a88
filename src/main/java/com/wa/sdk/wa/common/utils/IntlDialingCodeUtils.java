package com.wa.sdk.wa.common.utils;

import android.content.Context;

public final class IntlDialingCodeUtils {

    private IntlDialingCodeUtils() {
    }

    /**
     * The drawable "wa_sdk_flag_&lt;countryCode&gt;" of the app's res, 0 where there is none.
     */
    public static int getFlagResId(Context context, String countryCode) {
        return context.getResources().getIdentifier("wa_sdk_flag_" + countryCode, "drawable", context.getPackageName());
    }
}
