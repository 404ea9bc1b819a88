/*
 * Gates every account-deletion feature on the online client parameter isOpenAccountDelete, where
 * only the values 1 and 2 count as switched on, and some features also on the login state. It then
 * does one of three things: shows a login reminder dialog, opens WAAccountDeletionActivity and
 * turns its result code into callback calls, or passes the request to AccountDeletionApi. The only
 * state it keeps is the lazily created singleton; parameters, login state and the session are read
 * fresh on each call. In startDeletionActivity the result callback is registered under the request
 * code before the activity is started.
 */
package com.wa.sdk.wa.user.accountdeletion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAActivityLifecycleUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.common.utils.SpannableUtils;
import com.wa.sdk.wa.core.WASdkOnlineParameter;
import com.wa.sdk.wa.core.model.WAParameterResult;
import com.wa.sdk.wa.user.WASdkLogin;
import com.wa.sdk.wa.user.deletion.ui.WAAccountDeletionActivity;

public class AccountDeletionManager {

    private static AccountDeletionManager instance;

    private AccountDeletionManager() {
    }

    /**
     * Checks for null both outside and inside the class lock, so the lock is only taken while no
     * instance has been created yet.
     */
    public static AccountDeletionManager getInstance() {
        if (instance == null) {
            synchronized (AccountDeletionManager.class) {
                if (instance == null) {
                    instance = new AccountDeletionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示账号删除流程账号登录提示框
     * @param account 用户填写
     * @param callback onSuccess 继续登录  onCancel 取消登录
     * @return 是否显示登录提示框
     */
    public boolean showLoginReminder(String account, final WACallback callback){
        WAParameterResult result = WASdkOnlineParameter.getInstance().getClientParameter();
        int isOpen = result.getIsOpenAccountDelete();
        int remind = result.getDeletingAccountRemind();
        // The reminder needs deletion switched on (1 or 2) and deletingAccountRemind equal to 1;
        // for example, isOpen 2 with remind 0 logs and returns false, shows no dialog and never
        // calls the callback.
        if (!((isOpen == 2 || isOpen == 1) && remind == 1)) {
            LogUtil.d("WA_INTERFACE_4.1.0", "账号删除：未开启登录提醒 isOpen:" + isOpen + ",remind:" + remind);
            return false;
        }

        // The dialog is built on the top activity; with none, false is returned and the callback
        // is never reached.
        final Activity activity = WAActivityLifecycleUtil.getInstance().getTopActivity();
        if (activity == null) {
            LogUtil.d("WA_INTERFACE_4.1.0", "账号删除登录提示异常，未找到Activity");
            return false;
        }

        String msg = activity.getString(R.string.wasdk_ad_login_alertcontent, account);
        String title = activity.getString(R.string.wasdk_ad_login_alerttitle);
        String continueLoginString = activity.getString(R.string.wasdk_ad_login_goonlogin);
        String  cancelLoginString = activity.getString(R.string.wasdk_ad_login_cancellogin);
        // The strings are resolved on the calling thread and only the dialog is posted to the UI
        // thread. A true return therefore means the dialog was queued, and the callback fires
        // later from a button press.
        activity.runOnUiThread(()->{
            showReminderDialog(title, msg, account,
                    continueLoginString, cancelLoginString, activity, callback);
        });

        return true;
    }


    /**
     * 跳转账号删除页面，并提供回调结果
     */
    public void startDeletionActivity(Activity activity, WACallback<WAResult> callback) {
        // When checkPreconditions returns true it has already reported the error to the callback,
        // so this method just stops.
        if (checkPreconditions(callback)) return;
        int requestCode = WACallbackManagerImpl.RequestCodeOffset.AccountDeletion.toRequestCode();

        // Registered before startActivityForResult, so the result that comes back with this
        // request code is routed to handleDeletionResult.
        WACallbackManager.getInstance().registerCallbackImpl(
                requestCode,
                (resultCode, data) -> handleDeletionResult(callback, resultCode, data)
        );

        Intent intent = new Intent(activity, WAAccountDeletionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Maps the result: RESULT_OK calls onSuccess(200, "success"), RESULT_CANCELED calls onCancel,
     * and any other code calls onError(400, "error"). The data intent is not read, a null callback
     * is skipped, and false is returned on every path.
     */
    private static boolean handleDeletionResult(WACallback callback, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (callback != null) {
                    callback.onSuccess(200, "success", null);
                }
                break;
            case Activity.RESULT_CANCELED:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            default:
                if (callback != null) {
                    callback.onError(400, "error", null, null);
                }
        }
        return false;
    }


    /**
     * 提交删除账号
     *
     * @param callback     提交结果回带
     */

    public void submitDeletionRequest(String actionTicket, WACallback<WAResult> callback) {
        WAParameterResult result = WASdkOnlineParameter.getInstance().getClientParameter();
        int isOpen = result.getIsOpenAccountDelete();
        // Checks the same switch as checkPreconditions but skips the login check; the ticket goes
        // to AccountDeletionApi as given.
        if (!(isOpen == 2 || isOpen == 1)) {
            if (callback != null) {
                callback.onError(400, "account deletion function is close", null, null);
            }
            return;
        }
        AccountDeletionApi.requestDeletion(actionTicket, callback);
    }

    /**
     * Handler for the positive button: onSuccess with code 200 means the user chose to continue
     * logging in.
     */
    private static void onDialogConfirm(WACallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onSuccess(200, null, null);
        }
    }

    private static void onDialogCancel(WACallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 显示Dialog方法
     */
    private static void showReminderDialog(String title, String msg, String account, String continueLoginString,
                                           String cancelLoginString, final Activity act, final WACallback callback) {
        SpannableUtils.onlySpan(title).color(title, Color.BLACK).get();
        // The whole message is made black first, then the account substring is recolored red, so
        // the order of the color calls matters.
        SpannableStringBuilder stMsg = SpannableUtils.onlySpan(msg).color(msg, Color.BLACK).color(account, Color.RED).get();
        SpannableStringBuilder stContinue = SpannableUtils.onlySpan(continueLoginString).color(continueLoginString, Color.BLUE).get();
        SpannableStringBuilder stCancel = SpannableUtils.onlySpan(cancelLoginString).color(cancelLoginString, Color.GRAY).get();
        // Made non-cancelable, so back or an outside touch cannot close it and the callback is
        // reached only through one of the two buttons. The title is set from the plain string.
        new AlertDialog.Builder(act, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(stMsg)
                .setCancelable(false)
                .setPositiveButton(stContinue, (dialog, which) -> {
                    onDialogConfirm(callback, dialog, which);
                })
                .setNegativeButton(stCancel, (dialog, which) -> {
                    onDialogCancel(callback, dialog, which);
                })
                .show();
    }

    /**
     * Returns false on every path. When a user is logged in it first logs the deletion switch, the
     * loginRna parameter and the session's real-name status; the session is read only after the
     * login check.
     */
    public boolean canVerifyIdentity() {
        if (!WASdkProperties.getInstance().isLogin()) {
            LogUtil.d("WA_INTERFACE_4.1.0", "可否身份验证:" + false + ",未登录");
            return false;
        }


        WAParameterResult result = WASdkOnlineParameter.getInstance().getClientParameter();
        int isOpenAccountDelete = result.getIsOpenAccountDelete();
        LogUtil.d("WA_INTERFACE_4.1.0", "可否身份验证:" + false +
                "\nisOpenAccountDelete:" + isOpenAccountDelete + "\nloginRna:" + result.getLoginRna()
                + "\nrealNameStatus:" + WASdkLogin.getInstance().getLoginSession().getUserRealNameStatus());
        return false;
    }

    public void submitDeletionVerification(String pid, String token, WACallback<WAResult> callback) {
        // Unlike deleteAccount, no switch or login check is made here before the request is
        // forwarded.
        AccountDeletionApi.requestDeletionVerification(pid, token, callback);
    }

    /**
     * Returns true when the caller must stop. The switch is checked first, so a logged-out user
     * with deletion off gets "account deletion function is close" rather than "user not login";
     * both errors use code 400.
     */
    private <T> boolean checkPreconditions(WACallback<T> callback) {
        int isOpen = WASdkOnlineParameter.getInstance().getClientParameter().getIsOpenAccountDelete();

        if (!(isOpen == 2 || isOpen == 1)) {
            if (callback != null) {
                callback.onError(400, "account deletion function is close", null, null);
            }
            return true;
        }

        if (!WASdkProperties.getInstance().isLogin()) {
            if (callback != null) {
                callback.onError(400, "user not login", null, null);
            }
            return true;
        }
        return false;
    }

    /**
     * 删除过程
     */
    public void deleteAccount(WACallback<WADeleteResult> callback) {
        if (checkPreconditions(callback)){
            return;
        }
        // The user id comes from the login session, which checkPreconditions has just confirmed is
        // logged in.
        AccountDeletionApi.deleteAccount(WASdkLogin.getInstance().getLoginSession().getUserId(), callback);
    }




}
