/*
 * Robolectric tests of how WACommonProxy and LoginTrack route calls to recording components.
 * Sdk.start prepares the SDK before each test. Sdk.component fetches the recording component for a
 * platform and module, whose call log holds one bracketed string per call with its arguments.
 * Tests compare that log with the expected order. After Sdk.reset no component is found, which
 * exercises the paths where calls must be dropped or answered with an error instead of throwing.
 */
package com.wa.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.testing.RecordingCommon;
import com.wa.sdk.testing.RecordingTrack;
import com.wa.sdk.testing.Sdk;
import com.wa.sdk.track.LoginTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonProxyTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.start();
        // The activity is only built, not created; it serves just as an argument.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @Test
    public void wingaCallsReachOneWingaComponent() {
        WACommonProxy.enableLogcat(activity);
        WACommonProxy.disableLogcat(activity);
        WACommonProxy.log("info", "hello");
        WACommonProxy.logEvent("event", "key", 3L, "code");
        // A null callback still produces a recorded call.
        WACommonProxy.checkSelfPermission(activity, "CAMERA", null);
        WACommonProxy.checkSelfPermission(activity, "CAMERA", true, "why", "again", null);
        // The proxy must pass on the component's true.
        assertTrue(WACommonProxy.onRequestPermissionsResult(activity, 5, new String[0], new int[0]));
        Sdk.Answer<String> link = new Sdk.Answer<>();
        WACommonProxy.getAppUpdateLink(link);

        assertEquals(Collections.singletonList("success 200 link"), link.heard);
        RecordingCommon winga = Sdk.component("WINGA", "CMN");
        assertEquals(Arrays.asList("[enableLogcat]", "[disableLogcat]", "[log, info, hello]", "[logEvent, event, key, 3, code]",
                "[check, CAMERA]", "[check, CAMERA, true, why, again]", "[permissionsResult, 5]"), winga.calls);
    }

    @Test
    public void wingaCallsWithoutAComponent() throws Exception {
        Sdk.reset();
        Sdk.Answer<String> link = new Sdk.Answer<>();
        WACommonProxy.getAppUpdateLink(link);
        assertEquals(Collections.singletonList("error 400 WINGA platform not support module CMN"), link.heard);
        assertFalse(WACommonProxy.onRequestPermissionsResult(activity, 5, new String[0], new int[0]));
        // Passes only if log drops the call silently instead of throwing.
        WACommonProxy.log("info", "dropped");
    }

    @Test
    public void platformCallsReachTheNamedPlatform() {
        RecordingCommon google = Sdk.component("GOOGLE", "CMN");
        WACommonProxy.floatView(activity, "GOOGLE", true);
        WACommonProxy.getAnnouncementInfo(activity, "GOOGLE");
        assertSame(google.adPage, WACommonProxy.getActivityAdPage(activity, "GOOGLE", null));
        assertSame(google.analytics, WACommonProxy.getActivityAnalytics(activity, "GOOGLE"));
        assertEquals(Arrays.asList("[floatView, true]", "[announcement]"), google.calls);
        assertTrue(Sdk.<RecordingCommon>component("WINGA", "CMN").calls.isEmpty());

        // WECHAT has no configured component. BROKEN is configured, but CoreTest shows its factory
        // gives null. For both, void calls must do nothing and getters must return null.
        for (String missing : Arrays.asList("WECHAT", "BROKEN")) {
            WACommonProxy.floatView(activity, missing, true);
            WACommonProxy.getAnnouncementInfo(activity, missing);
            assertNull(WACommonProxy.getActivityAdPage(activity, missing, null));
            assertNull(WACommonProxy.getActivityAnalytics(activity, missing));
        }
    }

    @Test
    public void lifecycleReachesEveryComponentUnlessTheCallbackManagerConsumedTheResult() {
        // Code 77 is registered with a callback that returns true, so that result is consumed and
        // never reaches the components. Code 78 is not registered, so it arrives as
        // [onActivityResult, 78, -1], where -1 is RESULT_OK.
        WACallbackManager.getInstance().registerCallbackImpl(77, (resultCode, data) -> true);
        WACommonProxy.onCreate(activity, null);
        WACommonProxy.onStart(activity);
        WACommonProxy.onResume(activity);
        WACommonProxy.onPause(activity);
        WACommonProxy.onStop(activity);
        WACommonProxy.onRestart(activity);
        WACommonProxy.onNewIntent(activity, new Intent());
        WACommonProxy.onActivityResult(activity, 77, Activity.RESULT_OK, null);
        WACommonProxy.onActivityResult(activity, 78, Activity.RESULT_OK, null);
        WACommonProxy.onDestroy(activity);
        for (String platform : Arrays.asList("WINGA", "GOOGLE")) {
            assertEquals(Arrays.asList("[onCreate]", "[onStart]", "[onResume]", "[onPause]", "[onStop]", "[onRestart]",
                    "[onNewIntent]", "[onActivityResult, 78, -1]", "[onDestroy]"), Sdk.<RecordingCommon>component(platform, "CMN").calls);
        }
    }

    @Test
    public void loginTrackEventsReachTheWingaTrackerOrAreDropped() throws Exception {
        // Each LoginTrack event must be recorded by the WINGA TRA tracker with its arguments, in
        // order. After Sdk.reset there is no tracker, and the event must be dropped without
        // throwing.
        LoginTrack track = LoginTrack.getInstance();
        track.ghwInitiatedLoginWay(activity);
        track.ghwPostLoginWay(activity, "2");
        track.ghwInitiatedPlatformLogin(activity, "FACEBOOK");
        track.ghwPostThirdPartyLogin(activity, "FACEBOOK", "ok");
        track.ghwPostWingLogin(activity, "ok");
        track.ghwShowLoginWindow(activity, true, 3);
        track.ghwCallLoginUI(activity, 1);
        track.ghwShowLoginWindowSuccess(activity);
        track.ghwPrivacyClick(activity, 1);
        assertEquals(Arrays.asList("[initiatedLoginWay]", "[postLoginWay, 2]", "[initiatedPlatformLogin, FACEBOOK]",
                "[postThirdPartyLogin, FACEBOOK, ok]", "[postWingLogin, ok]", "[showLoginWindow, true, 3]", "[callLoginUI, 1]",
                "[showLoginWindowSuccess]", "[privacyClick, 1]"), Sdk.<RecordingTrack>component("WINGA", "TRA").calls);

        Sdk.reset();
        LoginTrack.getInstance().ghwPostWingLogin(activity, "dropped");
    }
}
