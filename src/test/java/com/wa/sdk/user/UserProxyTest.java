/*
 * Checks that the static user proxy sends each user call to the "USR" component registered for a
 * platform code. Every component is a recorder whose calls list shows what reached it, and one
 * shared collector's heard list keeps every callback result in arrival order. setUp restarts the
 * SDK before each test, so recorders and properties begin empty. The tests cover how login passes
 * the server id, how switch-account falls back to login, calls sent to every component, calls
 * fixed to the WINGA component, per-platform queries that answer 400 when unsupported, and how the
 * current channel is chosen.
 */
package com.wa.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.testing.RecordingUser;
import com.wa.sdk.testing.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserProxyTest {

    private Activity activity;
    /**
     * One collector serves every callback in a test, so assertions read heard by position in call
     * order rather than per call.
     */
    private final Sdk.Answer<Object> answer = new Sdk.Answer<>();

    @Before
    public void setUp() throws Exception {
        Sdk.start();
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * The raw cast lets the single Answer<Object> pass as a WACallback of whatever result type
     * each proxy method declares.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> com.wa.sdk.common.model.WACallback<T> answer() {
        return (com.wa.sdk.common.model.WACallback) answer;
    }

    private static RecordingUser user(String plaf) {
        // Returns the recorder registered under this platform code and module key, which is the
        // instance the proxy is expected to call.
        return Sdk.component(plaf, "USR");
    }

    @Test
    public void loginPassesTheServerIdOrWrapsItForYsdkAndMultiPlatformCodes() {
        // A plain code gets the server id unchanged. GUEST is expected on the WINGA component,
        // GHG_INTEGRATION on WEB_LOGIN and YSDK_QQ on its own component, each with
        // WAUtil.extraWrapper(code, "s1") in place of the raw id. NONE has no component and is
        // answered with error -102.
        WAUserProxy.login(activity, "FACEBOOK", answer(), "s1");
        WAUserProxy.login(activity, "GUEST", answer(), "s1");
        WAUserProxy.login(activity, "GHG_INTEGRATION", answer(), "s1");
        WAUserProxy.login(activity, "YSDK_QQ", answer(), "s1");
        WAUserProxy.login(activity, "NONE", answer(), "s1");

        assertEquals(Collections.singletonList("[login, false, s1]"), user("FACEBOOK").calls);
        assertEquals(Collections.singletonList("[login, false, " + WAUtil.extraWrapper("GUEST", "s1") + "]"), user("WINGA").calls);
        assertEquals(Collections.singletonList("[login, false, " + WAUtil.extraWrapper("GHG_INTEGRATION", "s1") + "]"), user("WEB_LOGIN").calls);
        assertEquals(Collections.singletonList("[login, false, " + WAUtil.extraWrapper("YSDK_QQ", "s1") + "]"), user("YSDK_QQ").calls);
        // Reading index 4 relies on each of the four earlier logins having added exactly one
        // answer first.
        assertEquals("error -102 Login api not supported for NONE platform : load api failed", answer.heard.get(4));
    }

    @Test
    public void switchAccountUsesQihusOwnSwitchElseLogsInAgain() {
        // QIHU360 answers with its own switch. Other codes fall back to a new login: with
        // loginCancels set the first fallback yields error -203, and the next one succeeds as
        // "success 200 login".
        WAUserProxy.switchAccount(activity, "QIHU360", answer());
        user("FACEBOOK").loginCancels = true;
        WAUserProxy.switchAccount(activity, "FACEBOOK", answer());
        WAUserProxy.switchAccount(activity, "GOOGLE", answer());

        assertEquals(Arrays.asList("success 200 switchAccount", "error -203 Login failed!", "success 200 login"), answer.heard);
        // The fallback login passes no server id, which is recorded as null, and false just as a
        // direct login does.
        assertEquals(Collections.singletonList("[login, false, null]"), user("FACEBOOK").calls);
    }

    @Test
    public void logoutAndEntryLoginInitReachEveryUserComponent() {
        // Each of these three calls is expected to reach every USR component, so every recorder
        // holds exactly these three entries in this order.
        WAUserProxy.logout();
        WAUserProxy.logout(activity);
        WAUserProxy.entryLoginInit(activity, new Intent());
        for (String plaf : WASdkProperties.getInstance().getComponentsByModule("USR").keySet()) {
            assertEquals(Arrays.asList("[logout]", "[logout, activity]", "[entryLoginInit]"), user(plaf).calls);
        }
    }

    @Test
    public void wingaAccountDeletionAndIdentityCallsReachTheWingaComponent() {
        // None of these calls names a platform, and all but openReview must land on the WINGA
        // recorder in the order listed below. openReview goes to the GOOGLE recorder instead.
        WAUserProxy.loginUI(activity, true, answer());
        WAUserProxy.clearLoginCache();
        WAUserProxy.bindingAccount(activity, "FACEBOOK", "s1", null);
        WAUserProxy.queryBoundAccount(answer());
        WAUserProxy.unBindAccount("FACEBOOK", "u1", answer());
        WAUserProxy.createNewAccount(answer());
        WAUserProxy.openAccountManager(activity, null);
        WAUserProxy.getUserCenterNotice(activity, answer());
        WAUserProxy.showUserCenterNoticeUI(activity, answer());
        WAUserProxy.openGameReview(activity, null);
        WAUserProxy.requestDeleteAccountUI(activity, answer());
        WAUserProxy.requestDeleteAccount(answer());
        WAUserProxy.cancelRequestDeleteAccount("d1", answer());
        WAUserProxy.openReview(activity, answer());
        assertTrue(WAUserProxy.isBoundPlatformAccount());
        // canCheckIdentity follows the WINGA recorder's flag: false by default, true once the flag
        // is set.
        assertFalse(WAUserProxy.canCheckIdentity());
        user("WINGA").canCheckIdentity = true;
        assertTrue(WAUserProxy.canCheckIdentity());

        assertEquals(Arrays.asList("[loginUI, true]", "[clearLoginCache]", "[bindingAccount, FACEBOOK, s1]", "[queryBoundAccount, true]",
                "[unBindAccount, FACEBOOK, u1]", "[createNewAccount]", "[openAccountManager]", "[noticeData]", "[noticeUI]",
                "[openGameReview]", "[requestDeleteAccountUI]", "[requestDeleteAccount]", "[cancelRequestDeleteAccount, d1]"), user("WINGA").calls);
        assertEquals(Collections.singletonList("[openReview]"), user("GOOGLE").calls);
    }

    @Test
    public void platformQueriesReachTheirComponentOrAnswer400() {
        // Each query runs for a registered code and then for NONE. The five callback queries give
        // five successes followed by five 400 errors, so the heard list splits at index 5.
        for (String plaf : Arrays.asList("FACEBOOK", "NONE")) {
            WAUserProxy.getAccountInfo(activity, plaf, answer());
            WAUserProxy.queryLoginUserAuthenticateState(activity, plaf, answer());
            WAUserProxy.setSuspendWindowChangeAccountListener(activity, plaf, answer());
            WAUserProxy.setSessionInvalidListener(plaf, answer());
            WAUserProxy.queryUserCertificationInfo(activity, plaf, answer());
            WAUserProxy.submitRoleData(plaf, activity, Collections.singletonMap("level", 3));
        }
        assertEquals(Arrays.asList("success 200 getAccountInfo", "success 200 authState", "success 200 suspendWindow",
                "success 200 sessionInvalid", "success 200 certification"), answer.heard.subList(0, 5));
        assertEquals(Collections.nCopies(5, "error 400 Platform \"NONE\" not supported!"), answer.heard.subList(5, 10));
        // submitRoleData takes no callback, so it adds nothing to heard. It is the sixth recorded
        // call on that recorder, at index 5.
        assertEquals("[submitRoleData, {level=3}]", user("FACEBOOK").calls.get(5));
        assertTrue(WAUserProxy.isAvailable("FACEBOOK"));
        assertFalse(WAUserProxy.isAvailable("NONE"));
    }

    @Test
    public void currentChannelIsTheFirstOtherPlatformElseTheManifestMark() throws Exception {
        // With USR components present the channel is the first platform found. Once USR is removed
        // from all five, it falls back to the manifest mark "demo_channel", and then to "" when
        // that mark is removed or the SDK is reset.
        assertEquals("FACEBOOK", WAUserProxy.getCurrChannel());
        for (String plaf : Arrays.asList("FACEBOOK", "GOOGLE", "QIHU360", "WEB_LOGIN", "YSDK_QQ")) {
            WASdkProperties.getInstance().getCompoentsByPlatform(plaf).remove("USR");
        }
        assertEquals("demo_channel", WAUserProxy.getCurrChannel());
        Sdk.metaData().remove("com.wa.sdk.CHANNEL_CONFIG_MARK");
        assertEquals("", WAUserProxy.getCurrChannel());
        Sdk.reset();
        assertEquals("", WAUserProxy.getCurrChannel());
    }
}
