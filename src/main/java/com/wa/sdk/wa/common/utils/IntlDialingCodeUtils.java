package com.wa.sdk.wa.common.utils;

import android.content.Context;

import com.wa.sdk.wa.R;

public final class IntlDialingCodeUtils {

    private IntlDialingCodeUtils() {
    }

    /**
     * The drawable "wa_sdk_flag_&lt;countryCode&gt;" of the app's res, the SDK's placeholder flag where there is none.
     */
    public static int getFlagResId(Context context, String countryCode) {
        int resId = context.getResources().getIdentifier("wa_sdk_flag_" + countryCode, "drawable", context.getPackageName());
        return resId != 0 ? resId : R.drawable.wa_sdk_ic_flag_placeholder;
    }
}
