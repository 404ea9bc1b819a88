/*
 * Tests the account-deletion manager and its page against a local HTTP server whose URL goes into
 * metadata before the SDK starts. Feature switches are saved in the config preferences and login
 * state in the login preferences, and one collector records callback results in order. The tests
 * cover the login reminder dialog, launching the deletion page and mapping its result, the page's
 * confirm and cancel buttons, server request and verification answers including errors, and the
 * identity check. tearDown stops the server so each test gets its own.
 */
package com.wa.sdk.wa.user.accountdeletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.WAActivityLifecycleUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.standin.SdkServerStandIn;
import com.wa.sdk.testing.Sdk;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.deletion.ui.WAAccountDeletionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    private SdkServerStandIn server;
    private Activity activity;
    private WASharedPrefHelper config;
    private final Sdk.Answer<WAResult> answer = new Sdk.Answer<>();
    private final AccountDeletionManager manager = AccountDeletionManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Created before Sdk.start so its base URL is in metadata when the SDK starts.
        server = new SdkServerStandIn(0, "demo-key");
        Sdk.metaData().putString("com.wa.sdk.HTTP_BASE_URL", server.getBaseUrl());
        config = WASharedPrefHelper.newInstance(Sdk.start(), WAConfig.SHARE_PRE_CONFIG);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores a user id, token and login user id, which the tests expect startDeletionActivity and
     * the deletion page to need ("user not login" otherwise).
     */
    private void logIn() {
        WASdkProperties.getInstance().setUserId("u1");
        WASharedPrefHelper login = WASharedPrefHelper.newInstance(activity, WAConfig.SHARE_PRE_LOGIN_CONFIG);
        login.saveString(WAConfig.SP_KEY_LOGIN_WA_TOKEN, "token");
        login.saveString(WAConfig.SP_KEY_LOGIN_WA_USER_ID, "u1");
    }

    /**
     * Server answers arrive later, so this waits until the collector holds count entries before
     * asserting.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        Sdk.idleUntil(() -> answer.heard.size() >= count);
    }

    @Test
    public void loginReminderShowsOnlyWhenDeletionAndRemindAreOnWithAnActivity() {
        // Remind 1 with no switch gives false. Switch 2 with remind 2 gives false. Switch 2 with
        // remind 1 still gives false until an activity is registered, after which the same
        // settings show the dialog.
        config.saveInt(WAConfig.SP_KEY_DELETING_ACCOUNT_REMIND, 1);
        assertFalse(manager.showLoginReminder("ann@test", answer));
        config.saveInt(WAConfig.SP_KEY_IS_OPEN_ACCOUNT_DELETE, 2);
        config.saveInt(WAConfig.SP_KEY_DELETING_ACCOUNT_REMIND, 2);
        assertFalse(manager.showLoginReminder("ann@test", answer));
        config.saveInt(WAConfig.SP_KEY_DELETING_ACCOUNT_REMIND, 1);
        assertFalse(manager.showLoginReminder("ann@test", answer));

        WAActivityLifecycleUtil.getInstance().init(activity);
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            assertTrue(manager.showLoginReminder("ann@test", answer));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            Spanned message = (Spanned) shadowOf(dialog).getMessage();
            int at = message.toString().indexOf("ann@test");
            // The account name in the message is red. The check reads the second
            // ForegroundColorSpan covering the name's first character.
            assertEquals(Color.RED, message.getSpans(at, at + 1, ForegroundColorSpan.class)[1].getForegroundColor());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Confirming answers success with a null message, and the negative button answers cancel.
        assertEquals(Arrays.asList("success 200 null", "cancel"), answer.heard);
    }

    @Test
    public void deletionPageNeedsTheSwitchAndALoginAndItsResultReachesTheCallback() throws Exception {
        // With the switch unset the launch fails as closed. With switch 1 but no login it fails as
        // not logged in.
        manager.startDeletionActivity(activity, answer);
        config.saveInt(WAConfig.SP_KEY_IS_OPEN_ACCOUNT_DELETE, 1);
        manager.startDeletionActivity(activity, answer);
        assertEquals(Arrays.asList("error 400 account deletion function is close", "error 400 user not login"), answer.heard);

        logIn();
        // Each launch must target the deletion page. Its result is fed back through
        // WACommonProxy.onActivityResult with the same request code: OK maps to success, CANCELED
        // to cancel and RESULT_FAILED to error 400.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED, WAAccountDeletionActivity.RESULT_FAILED}) {
            manager.startDeletionActivity(activity, answer);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(WAAccountDeletionActivity.class.getName(), started.intent.getComponent().getClassName());
            WACommonProxy.onActivityResult(activity, started.requestCode, result, null);
        }
        assertEquals(Arrays.asList("success 200 success", "cancel", "error 400 error"), answer.heard.subList(2, 5));
    }

    @Test
    public void deletionPageDeletesTheLoggedInAccountOnceAndShowsARefusal() throws Exception {
        config.saveInt(WAConfig.SP_KEY_IS_OPEN_ACCOUNT_DELETE, 1);
        logIn();
        int[] expected = {Activity.RESULT_OK, WAAccountDeletionActivity.RESULT_FAILED};
        // The first confirm finishes the page with OK. A second confirm for the same user finishes
        // with RESULT_FAILED and toasts the server's refusal. The wait is needed because the page
        // finishes only after the server answers.
        for (int result : expected) {
            Activity page = Robolectric.buildActivity(WAAccountDeletionActivity.class).setup().get();
            page.findViewById(R.id.wa_sdk_btn_deletion_confirm).performClick();
            Sdk.idleUntil(page::isFinishing);
            assertEquals(result, shadowOf(page).getResultCode());
        }
        assertEquals("Account deletion failed: userId already pending", ShadowToast.getTextOfLatestToast());

        Activity page = Robolectric.buildActivity(WAAccountDeletionActivity.class).setup().get();
        // Cancel finishes the page at once with RESULT_CANCELED.
        page.findViewById(R.id.wa_sdk_btn_deletion_cancel).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void requestsAndVerificationsGetTheServersAnswer() throws Exception {
        // With the switch unset the request fails as closed. With switch 2 the first "t1" request
        // is accepted, a repeat of "t1" gets 409, and a verification is accepted.
        manager.submitDeletionRequest("t1", answer);
        config.saveInt(WAConfig.SP_KEY_IS_OPEN_ACCOUNT_DELETE, 2);
        manager.submitDeletionRequest("t1", answer);
        awaitAnswers(2);
        manager.submitDeletionRequest("t1", answer);
        awaitAnswers(3);
        manager.submitDeletionVerification("p1", "token", answer);
        awaitAnswers(4);
        assertEquals(Arrays.asList("error 400 account deletion function is close", "success 200 accepted",
                "error 409 actionTicket already pending", "success 200 accepted"), answer.heard);

        // A wrong app key, picked up after a restart, makes the server reject the signature with
        // 401.
        Sdk.metaData().putString("com.wa.sdk.APP_KEY", "wrong-key");
        Sdk.start();
        manager.submitDeletionVerification("p2", "token", answer);
        awaitAnswers(5);
        assertEquals("error 401 invalid sign", answer.heard.get(4));

        // With the server stopped, the failure is answered as -1 carrying the ConnectException
        // text.
        server.stop();
        manager.submitDeletionVerification("p3", "token", answer);
        awaitAnswers(6);
        assertTrue(answer.heard.get(5).startsWith("error -1 java.net.ConnectException"));
    }

    @Test
    public void identityCannotBeVerifiedLoggedInOrNot() {
        // canVerifyIdentity is false both logged out and logged in with the switch on, and it
        // never calls back.
        assertFalse(manager.canVerifyIdentity());
        logIn();
        config.saveInt(WAConfig.SP_KEY_IS_OPEN_ACCOUNT_DELETE, 1);
        assertFalse(manager.canVerifyIdentity());
        assertEquals(Collections.emptyList(), answer.heard);
    }
}
