/*
 * Abstract contract for login-funnel tracking events. LoginTrack forwards each of its calls to the
 * matching method here, passing the Context plus event-specific counts, platform codes or result
 * strings unchanged.
 */
package com.wa.sdk.track;

import android.content.Context;

public abstract class WAILoginTrack {

    public abstract void ghwInitiatedLoginWay(Context context);

    public abstract void ghwPostLoginWay(Context context, String channelCount);

    public abstract void ghwInitiatedPlatformLogin(Context context, String platform);

    /**
     * LoginTrack passes its "code" argument here as result.
     */
    public abstract void ghwPostThirdPartyLogin(Context context, String channel, String result);

    public abstract void ghwPostWingLogin(Context context, String result);

    public abstract void ghwShowLoginWindow(Context context, boolean onlyExchangeWay, int inChannelCount);

    public abstract void ghwCallLoginUI(Context context, int count);

    public abstract void ghwShowLoginWindowSuccess(Context context);

    public abstract void ghwPrivacyClick(Context context, int showFlag);
}
