/*
 * Stands in for the tracking module. setUserId and every method of the nested login tracker append
 * to one calls list, so a test sees both kinds of call in a single order. getLoginTrackInstance
 * hands out the loginTrack field.
 */
package com.wa.sdk.testing;

import android.content.Context;

import com.wa.sdk.track.WAILoginTrack;
import com.wa.sdk.track.WAITrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordingTrack extends WAITrack {
    public final List<String> calls = new ArrayList<>();
    /**
     * Not final, so a test can swap the tracker; its methods record through the outer record and
     * so share calls.
     */
    public WAILoginTrack loginTrack = new WAILoginTrack() {
        @Override public void ghwInitiatedLoginWay(Context c) { record("initiatedLoginWay"); }
        @Override public void ghwPostLoginWay(Context c, String count) { record("postLoginWay", count); }
        @Override public void ghwInitiatedPlatformLogin(Context c, String p) { record("initiatedPlatformLogin", p); }
        @Override public void ghwPostThirdPartyLogin(Context c, String ch, String r) { record("postThirdPartyLogin", ch, r); }
        @Override public void ghwPostWingLogin(Context c, String r) { record("postWingLogin", r); }
        @Override public void ghwShowLoginWindow(Context c, boolean only, int n) { record("showLoginWindow", only, n); }
        @Override public void ghwCallLoginUI(Context c, int n) { record("callLoginUI", n); }
        @Override public void ghwShowLoginWindowSuccess(Context c) { record("showLoginWindowSuccess"); }
        @Override public void ghwPrivacyClick(Context c, int flag) { record("privacyClick", flag); }
    };

    private void record(Object... parts) {
        calls.add(Arrays.toString(parts));
    }

    @Override public void setUserId(String userId) { record("setUserId", userId); }
    /**
     * Returns the field as it stands at call time, typed Object as the base class declares.
     */
    @Override public Object getLoginTrackInstance() { return loginTrack; }
}
