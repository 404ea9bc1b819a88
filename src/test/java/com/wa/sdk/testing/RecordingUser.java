/*
 * Stands in for the user module: each call records its name and key arguments into calls. Most
 * calls that take a WACallback then answer onSuccess(200, name) with a null result. login is the
 * one call whose outcome a test can steer, through loginCancels. canCheckIdentity and
 * isBoundPlatformAccount return fixed answers. Calls whose callback is not a WACallback, such as
 * bindingAccount, only record.
 */
package com.wa.sdk.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;
import com.wa.sdk.user.model.WAUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Records each call; a call with a callback answers onSuccess(200, its name); login cancels when loginCancels. */
public class RecordingUser extends WAIUser {
    public final List<String> calls = new ArrayList<>();
    /**
     * False by default, so login succeeds unless a test sets it.
     */
    public boolean loginCancels;
    /**
     * Returned as is by canCheckIdentity; it stays false until a test sets it.
     */
    public boolean canCheckIdentity;

    private void record(Object... parts) {
        calls.add(Arrays.toString(parts));
    }

    /**
     * parts[0] doubles as the success message. For some calls it is a short tag rather than the
     * method name: queryLoginUserAuthenticateState, for example, answers authState.
     */
    private <T> void answer(WACallback<T> callback, Object... parts) {
        record(parts);
        callback.onSuccess(200, String.valueOf(parts[0]), null);
    }

    /**
     * Records before answering, so the entry exists when the callback runs; the cancel path calls
     * only onCancel and never onSuccess.
     */
    @Override public void login(Activity a, boolean isSwitch, WACallback<WALoginResult> c, String extra) {
        record("login", isSwitch, extra);
        if (loginCancels) {
            c.onCancel();
        } else {
            c.onSuccess(200, "login", null);
        }
    }
    @Override public void loginUI(Activity a, boolean only, WACallback<WALoginResult> c) { answer(c, "loginUI", only); }
    @Override public void clearLoginCache() { record("clearLoginCache"); }
    @Override public void logout() { record("logout"); }
    /**
     * The activity overload adds an activity part, so a test can tell the two logouts apart.
     */
    @Override public void logout(Activity a) { record("logout", "activity"); }
    @Override public void bindingAccount(Activity a, String p, String s, WABindCallback c) { record("bindingAccount", p, s); }
    @Override public void queryBoundAccount(boolean filter, WACallback<WAAccountResult> c) { answer(c, "queryBoundAccount", filter); }
    @Override public void unBindAccount(String p, String u, WACallback<WAResult> c) { answer(c, "unBindAccount", p, u); }
    @Override public void switchAccount(Activity a, WACallback<WALoginResult> c) { answer(c, "switchAccount"); }
    @Override public void createNewAccount(WACallback<WALoginResult> c) { answer(c, "createNewAccount"); }
    @Override public void openAccountManager(Activity a, WAAccountCallback c) { record("openAccountManager"); }
    /**
     * Always returns true and records nothing.
     */
    @Override public boolean isBoundPlatformAccount() { return true; }
    @Override public void getAccountInfo(Activity a, WACallback<WAUser> c) { answer(c, "getAccountInfo"); }
    @Override public void queryLoginUserAuthenticateState(Activity a, WACallback<Integer> c) { answer(c, "authState"); }
    @Override public void setSuspendWindowChangeAccountListener(Activity a, WACallback<WALoginResult> c) { answer(c, "suspendWindow"); }
    @Override public void setSessionInvalidListener(WACallback<WAResult> c) { answer(c, "sessionInvalid"); }
    /**
     * The map is recorded through its own toString, so the entry order follows the map type the
     * caller passes.
     */
    @Override public void submitRoleData(Activity a, Map<String, Object> data) { record("submitRoleData", data); }
    @Override public void entryLoginInit(Context c, Intent i) { record("entryLoginInit"); }
    @Override public void getUserCenterNoticeData(Activity a, WACallback<WAShortUrlResult> c) { answer(c, "noticeData"); }
    @Override public void showUserCenterNoticeUI(Activity a, WACallback<WAShortUrlResult> c) { answer(c, "noticeUI"); }
    @Override public void queryUserCertificationInfo(Activity a, WACallback<WACertificationInfo> c) { answer(c, "certification"); }
    @Override public void openReview(Activity a, WACallback<Boolean> c) { answer(c, "openReview"); }
    @Override public void openGameReview(Activity a, WAGameReviewCallback c) { record("openGameReview"); }
    @Override public void requestDeleteAccountUI(Activity a, WACallback<WAResult> c) { answer(c, "requestDeleteAccountUI"); }
    @Override public void requestDeleteAccount(WACallback<WADeleteResult> c) { answer(c, "requestDeleteAccount"); }
    @Override public void cancelRequestDeleteAccount(String id, WACallback<WAResult> c) { answer(c, "cancelRequestDeleteAccount", id); }
    @Override public boolean canCheckIdentity() { return canCheckIdentity; }
}
