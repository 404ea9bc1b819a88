/*
 * Declares the user operations that each platform implementation must provide: logging in and out,
 * binding and unbinding accounts, switching or creating accounts, account deletion, identity
 * certification, notices and review prompts. Most results arrive later through a callback typed by
 * the result model, not as return values. Only isBoundPlatformAccount and canCheckIdentity answer
 * directly.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.user.model.WAGameReviewCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAShortUrlResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Map;

/**
 * Contract for a platform's "USR" component. WAUserProxy casts the factory's result to this type,
 * so implementations must extend it.
 */
public abstract class WAIUser {

    /**
     * The boolean marks a login started as an account switch; extra is an opaque string passed
     * through to the implementation.
     */
    public abstract void login(Activity activity, boolean isSwitch, WACallback<WALoginResult> callback, String extra);

    /**
     * The boolean restricts the login UI to exchange-type sign-in.
     */
    public abstract void loginUI(Activity activity, boolean onlyExchangeWay, WACallback<WALoginResult> callback);

    public abstract void clearLoginCache();

    public abstract void logout();

    /**
     * Overload of logout that also takes the Activity, for implementations that need one to sign
     * out.
     */
    public abstract void logout(Activity activity);

    /**
     * Reports through WABindCallback, not a WACallback, so binding has its own callback shape.
     */
    public abstract void bindingAccount(Activity activity, String plafCode, String serverId, WABindCallback callback);

    /**
     * When the boolean is set, accounts of the current platform are left out of the result.
     */
    public abstract void queryBoundAccount(boolean filterCurrentPlatform, WACallback<WAAccountResult> callback);

    public abstract void unBindAccount(String plafCode, String userId, WACallback<WAResult> callback);

    public abstract void switchAccount(Activity activity, WACallback<WALoginResult> callback);

    public abstract void createNewAccount(WACallback<WALoginResult> callback);

    public abstract void openAccountManager(Activity activity, WAAccountCallback callback);

    public abstract boolean isBoundPlatformAccount();

    public abstract void getAccountInfo(Activity activity, WACallback<WAUser> callback);

    /**
     * The state comes back as a plain Integer.
     */
    public abstract void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback);

    public abstract void setSuspendWindowChangeAccountListener(Activity activity, WACallback<WALoginResult> callback);

    public abstract void setSessionInvalidListener(WACallback<WAResult> callback);

    public abstract void submitRoleData(Activity activity, Map<String, Object> data);

    public abstract void entryLoginInit(Context context, Intent intent);

    public abstract void getUserCenterNoticeData(Activity activity, WACallback<WAShortUrlResult> callback);

    public abstract void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback);

    public abstract void queryUserCertificationInfo(Activity activity, WACallback<WACertificationInfo> callback);

    /**
     * The outcome comes back as a Boolean.
     */
    public abstract void openReview(Activity activity, WACallback<Boolean> callback);

    public abstract void openGameReview(Activity activity, WAGameReviewCallback callback);

    /**
     * The UI variant reports a plain WAResult, while requestDeleteAccount reports a
     * WADeleteResult, which extends WAResult.
     */
    public abstract void requestDeleteAccountUI(Activity activity, WACallback<WAResult> callback);

    public abstract void requestDeleteAccount(WACallback<WADeleteResult> callback);

    /**
     * Takes the id of the pending deletion request that is to be withdrawn.
     */
    public abstract void cancelRequestDeleteAccount(String id, WACallback<WAResult> callback);

    public abstract boolean canCheckIdentity();
}
