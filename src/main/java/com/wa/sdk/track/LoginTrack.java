/*
 * Forwards login-funnel tracking events to a login-tracking object taken from the "WINGA"
 * platform's "TRA" component. A single LoginTrack is created lazily with double-checked locking.
 * Each public method fetches the delegate through getWALoginTrack and passes its arguments on
 * unchanged. When the tracking component cannot be created, every event call does nothing, so
 * callers need no null checks of their own.
 */
package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.core.WAComponentFactory;

public class LoginTrack {
    /**
     * Both fields are volatile, so another thread that reads a non-null value sees a fully
     * constructed object. The delegate is static and shared, and only one LoginTrack can exist
     * because the constructor is private.
     */
    private volatile static LoginTrack loginTrack;
    private volatile static WAILoginTrack waLoginTrackInstance;

    private LoginTrack() {}

    public static LoginTrack getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (loginTrack == null) {
            synchronized (LoginTrack.class) {
                if (loginTrack == null) {
                    loginTrack = new LoginTrack();
                }
            }
        }
        return loginTrack;
    }

    // 从WINGA统计组件中懒加载登录统计实例，组件不可用时返回null
    private WAILoginTrack getWALoginTrack() {
        // A null component is not cached, so the lookup is tried again on the next event. Once
        // found, the delegate stays in the static field, which nothing in this class clears.
        if (waLoginTrackInstance == null) {
            WAITrack track = (WAITrack) WAComponentFactory.createComponent("WINGA", "TRA");
            if (track == null) {
                return null;
            }
            waLoginTrackInstance = (WAILoginTrack) track.getLoginTrackInstance();
        }
        return waLoginTrackInstance;
    }

    /**
     * Every event method follows the same pattern: fetch the delegate, and drop the event when it
     * is null.
     */
    public void ghwInitiatedLoginWay(Context context) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwInitiatedLoginWay(context);
        }
    }

    public void ghwPostLoginWay(Context context, String channelCount) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwPostLoginWay(context, channelCount);
        }
    }

    public void ghwInitiatedPlatformLogin(Context context, String platform) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwInitiatedPlatformLogin(context, platform);
        }
    }

    public void ghwPostThirdPartyLogin(Context context, String platform, String code) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwPostThirdPartyLogin(context, platform, code);
        }
    }

    public void ghwPostWingLogin(Context context, String code) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwPostWingLogin(context, code);
        }
    }

    public void ghwShowLoginWindow(Context context, boolean onlyExchangeWay, int showCount) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwShowLoginWindow(context, onlyExchangeWay, showCount);
        }
    }

    public void ghwCallLoginUI(Context context, int count) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwCallLoginUI(context, count);
        }
    }

    public void ghwShowLoginWindowSuccess(Context context) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwShowLoginWindowSuccess(context);
        }
    }

    public void ghwPrivacyClick(Context context, int result) {
        WAILoginTrack loginTrack = getWALoginTrack();
        if (loginTrack != null) {
            loginTrack.ghwPrivacyClick(context, result);
        }
    }

}
