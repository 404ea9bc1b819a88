/*
 * Routes account operations to user-module ("USR") components created by WAComponentFactory. Most
 * methods look up one component, either by the caller's platform code or the fixed "WINGA" code,
 * and delegate to it. A missing component is reported through the callback, a log line, or both.
 * logout and entryLoginInit instead walk every registered USR component and call each one that
 * resolves. The class holds no state of its own, so what works depends on what WASdkProperties has
 * registered and what the factory can build at call time.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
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

public final class WAUserProxy {

    /**
     * Picks the channel name in three steps: the first USR platform code that is not WINGA, WECHAT
     * or QQ, then the manifest meta-data value, then an empty string. When several other codes are
     * registered, the one returned depends on the key order of the map from WASdkProperties.
     */
    public static String getCurrChannel() {
        Map<String, WAComponent> componentMap = WASdkProperties.getInstance().getComponentsByModule("USR");
        // With no USR component at all, the method returns "" at once without reading the
        // manifest.
        if (componentMap.isEmpty()) {
            return "";
        }
        // 遍历component，返回第一个不是WA，QQ，wechat的channel
        for (String plafCode : componentMap.keySet()) {
            if (!plafCode.equals("WINGA")
                    && !plafCode.equals("WECHAT")
                    && !plafCode.equals("QQ")) {
                return plafCode;
            }
        }
        // 只有WA，QQ，wechat时，取manifest中meta-data配置的渠道名
        String channelCode = WAUtil.getMataDataFromManifest(WASdkProperties.getInstance().getApplicationContext(), "com.wa.sdk.CHANNEL_CONFIG_MARK");
        if (!StringUtil.isEmpty(channelCode)) {
            return channelCode;
        }
        return "";
    }

    /**
     * 判断当前平台是否可用
     */
    public static boolean isAvailable(String plafCode) {
        // Available here only means the factory can build a USR component for the code right now;
        // nothing else is checked.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        return waiUser != null;
    }

    /**
     * 设置登录流程类型
     */
    public static void setLoginFlowType(int flowType) {
        // Only stores the flow type in WASdkProperties; login and loginUI in this class do not
        // read it themselves.
        WASdkProperties.getInstance().setLoginFlowType(flowType);
    }

    /**
     * 调用登录
     */
    public static void login(final Activity activity, String plafCode, final WACallback<WALoginResult> callback, String serverId) {
        // The platform code selects the component, and a failed creation is reported as error -102
        // with no login started. Otherwise, YSDK-prefixed codes and codes that WASdkProperties
        // marks as multi-platform get the code and serverId combined through WAUtil.extraWrapper.
        // All other platforms receive serverId unchanged.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        if (waUser == null) {
            if (null != callback) {
                callback.onError(-102,
                        "Login api not supported for " + plafCode + " platform : load api failed", null, null);
            }
            return;
        }
        // YSDK渠道和多平台模块需要把平台码和额外参数包装后传给登录组件
        waUser.login(activity, false, callback,
                (plafCode.startsWith("YSDK") || WASdkProperties.getInstance().isMultiPlatformModule(plafCode)) ? WAUtil.extraWrapper(plafCode, serverId) : serverId);
    }

    /**
     * 调用UI登录
     */
    public static void loginUI(Activity activity, boolean onlyExchangeWay,
                               WACallback<WALoginResult> callback) {
        // UI login is always served by the WINGA component, whatever the channel; a missing
        // component gives error -102.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(
                "WINGA", "USR");
        if (waUser == null) {
            if (null != callback) {
                callback.onError(-102,
                        "Login api not supported ui login : load api failed", null, null);
            }
            return;
        }

        waUser.loginUI(activity, onlyExchangeWay, callback);
    }

    public static void clearLoginCache() {
        // Does nothing when WINGA is missing, since there is no callback to report through.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(
                "WINGA", "USR");
        if (waUser == null) {
            return;
        }
        waUser.clearLoginCache();
    }

    /**
     * 调用登出，所有用户组件都会执行登出
     */
    public static void logout() {
        LogUtil.i("WA_INTERFACE_4.1.0", "退出登录");
        // Every registered USR component is asked to log out, not just the one used for login.
        // Components the factory cannot build are skipped without error.
        Map<String, WAComponent> allComponents = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : allComponents.values()) {
            WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(
                    component.getPlaf(), component.getModule());
            if (null != waUser) {
                waUser.logout();
            }
        }
    }

    public static void logout(Activity activity) {
        // Same fan-out as logout(), but passes the Activity to each component's logout overload.
        Map<String, WAComponent> allComponents = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : allComponents.values()) {
            WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(
                    component.getPlaf(), component.getModule());
            if (null != waUser) {
                waUser.logout(activity);
            }
        }
    }

    /**
     * 添加平台帐号绑定
     */
    public static void bindingAccount(Activity activity, String plafCode, String serverId,
                                      WABindCallback callback) {
        // Binding always goes through WINGA; plafCode names the account type to bind, not the
        // component doing the work.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(
                "WINGA", "USR");
        // In this and the other WINGA account-manager calls, a missing component ends the call
        // without invoking the callback. A log line is written only when a callback was supplied.
        if (waUser == null) {
            if (null != callback) {
                LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA account manager not supported");
            }
            return;
        }
        waUser.bindingAccount(activity, plafCode, serverId, callback);
    }

    /**
     * 获取帐号绑定列表
     */
    public static void queryBoundAccount(WACallback<WAAccountResult> callback) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(
                "WINGA", "USR");
        if (waUser == null) {
            if (null != callback) {
                LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA account manager not supported");
            }
            return;
        }

        // The first argument is always true for calls from this class.
        waUser.queryBoundAccount(true, callback);
    }

    /**
     * 解除绑定的登录渠道
     */
    public static void unBindAccount(String plafCode, String userId,
                                     WACallback<WAResult> callback) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (null != callback) {
                LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA account manager not supported");
            }
            return;
        }
        waUser.unBindAccount(plafCode, userId, callback);
    }

    /**
     * 账号切换
     */
    public static void switchAccount(Activity activity, final String plafCode,
                                     final WACallback<WALoginResult> callback) {
        // QIHU360 uses its component's own switchAccount. Every other platform is switched by
        // running a fresh login on that platform.
        if ("QIHU360".equals(plafCode)) {
            // 360渠道直接调用组件的切换账号接口
            WAIUser iUser = (WAIUser) WAComponentFactory.createComponent(plafCode,
                    "USR");
            // A missing QIHU360 component is both logged and sent to the callback as error -102.
            if (iUser == null) {
                LogUtil.e("WA_INTERFACE_4.1.0", "Login platform " + plafCode + " not supported!");
                if (null != callback) {
                    callback.onError(-102, "Login platform " + plafCode + " not supported!", null, null);
                }
                return;
            }
            iUser.switchAccount(activity, callback);
            return;

        } else {
            // The login starts with a null serverId, so platforms that wrap extras receive
            // extraWrapper(plafCode, null).
            login(activity, plafCode, new WACallback<WALoginResult>() {
                @Override
                public void onSuccess(int resultCode, String message, WALoginResult data) {
                    if (null != callback) {
                        callback.onSuccess(resultCode, message, data);
                    }
                }

                @Override
                public void onCancel() {
                    if (null != callback) {
                        callback.onError(-203, "Login failed!", null, null);
                    }
                }

                @Override
                public void onError(int resultCode, String message, WALoginResult data, Throwable ex) {
                    if (null != callback) {
                        callback.onError(resultCode, message, data, ex);
                    }
                }
            }, null);
        }
    }

    public static void createNewAccount(WACallback<WALoginResult> callback) {
        // Account creation is handled only by WINGA, whatever channel the user logged in with.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (null != callback) {
                LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA account manager not supported");
            }
            return;
        }

        waUser.createNewAccount(callback);
    }

    public static void openAccountManager(final Activity activity, WAAccountCallback callback) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waUser == null) {
            if (null != callback) {
                LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA account manager not supported");
            }
            return;
        }
        waUser.openAccountManager(activity, callback);
    }

    public static boolean isBoundPlatformAccount() {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        // A missing WINGA component is treated as no bound platform account.
        if (waUser == null) {
            return false;
        }
        return waUser.isBoundPlatformAccount();
    }

    public static void getAccountInfo(Activity activity, String plafCode, WACallback<WAUser> callback) {
        // Lookups by the caller's platform code report a missing component as error 400 with null
        // data. The failure is also logged even when no callback is given.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        if (waUser == null) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plafCode + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Get account info failed: Platform \"" + plafCode + "\" not found");
            return;
        }
        waUser.getAccountInfo(activity, callback);

    }

    public static void queryLoginUserAuthenticateState(Activity activity, String plafCode, WACallback<Integer> callback) {
        // Same missing-component handling as getAccountInfo: error 400 to the callback plus a log
        // line.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        if (waUser == null) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plafCode + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Query loginUser authenticate state failed: Platform \"" + plafCode + "\" not found");
            return;
        }
        waUser.queryLoginUserAuthenticateState(activity, callback);
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, String plafCode, WACallback<WALoginResult> callback) {
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        if (waUser == null) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plafCode + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Set suspend window change account listener failed: Platform \"" + plafCode + "\" not found");
            return;
        }
        waUser.setSuspendWindowChangeAccountListener(activity, callback);
    }

    /**
     * 设置平台帐号登录token无效回调监听
     *
     * @param plafCode 平台码
     * @param callback 回调
     */
    public static void setSessionInvalidListener(String plafCode, WACallback<WAResult> callback) {
        // The listener is handed to the named platform's component and nothing is stored in this
        // class.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        if (waUser == null) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plafCode + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Set session invalid listener failed: Platform \"" + plafCode + "\" not found");
            return;
        }
        waUser.setSessionInvalidListener(callback);
    }

    /**
     * 提交数据接口
     * plafCode:平台标识
     * data:扩展数据
     */
    public static void submitRoleData(String plafCode, Activity activity, Map<String, Object> data) {
        // Role data has no callback, so a missing component shows up only in the log.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        if (waUser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Submit role data failed: Platform \"" + plafCode + "\" not found");
            return;
        }
        waUser.submitRoleData(activity, data);
    }
    
    /**
     * 处理组件登录桥接工作
     */
    public static void entryLoginInit(Context context, Intent intent) {
    	// 通知所有用户组件处理登录入口初始化
		Map<String, WAComponent> allComponents = WASdkProperties.getInstance().getComponentsByModule("USR");
		// Like logout, the entry intent is offered to every USR component that can be created, in
		// the map's iteration order.
		for (WAComponent component : allComponents.values()) {
			WAIUser iUser = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
			if (null != iUser) {
				iUser.entryLoginInit(context, intent);
			}
		}
    }

    /**
     * 获取短url数据
     */
    public static void getUserCenterNotice(Activity activity, WACallback<WAShortUrlResult> callback) {
        // Notice data and the notice UI both come from WINGA. Error 400 goes to the callback only
        // when one is given, while the log line is written either way.
        WAIUser iUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (iUser == null) {
            if (null != callback) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA get user center Notice not supported");
            return;
        }

        iUser.getUserCenterNoticeData(activity, callback);
    }

    /**
     * 显示公告
     */
    public static void showUserCenterNoticeUI(Activity activity, WACallback<WAShortUrlResult> callback) {
        WAIUser iUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (iUser == null) {
            if (null != callback) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA show user center ui not supported");
            return;
        }

        iUser.showUserCenterNoticeUI(activity, callback);
    }

    public static void queryUserCertificationInfo(Activity activity, String plafCode, WACallback<WACertificationInfo> callback) {
        // Same error 400 and log handling as the other lookups by platform code.
        WAIUser waUser = (WAIUser) WAComponentFactory.createComponent(plafCode, "USR");
        if (waUser == null) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plafCode + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Query loginUser authenticate state failed: Platform \"" + plafCode + "\" not found");
            return;
        }
        waUser.queryUserCertificationInfo(activity, callback);
    }

    /**
     * 我的账户———帐号中心
     * 目前只检查WA组件是否可用，不打开页面
     */
    public static void openAccountCenter(Activity activity, WAAccountCallback waAccountCallback) {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA AccountCenter not supported");
            return;
        }
    }

    /**
     * 我的账户---实名认证
     * 目前只检查WA组件是否可用，不打开页面
     */
    public static void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> callback) {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA RealNameAuth not supported");
            return;
        }
    }

    /**
     * 判断是否可以开启实名认证，目前总是返回false
     */
    public static boolean canOpenRealNameAuth(Activity activity) {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA RealNameAuth not supported");
            return false;
        }
        return false;
    }

    /**
     * 我的账户---切换账号
     * 目前只检查WA组件是否可用，不打开页面
     */
    public static void openAccountSwitchManager(Activity activity, final WACallback<WALoginResult> callback) {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA AccountSwitch not supported");
            return;
        }
    }

    /**
     * 判断是否可以进入切换账号页面，目前总是返回false
     */
    public static boolean canOpenAccountSwitch() {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA canOpenAccountSwitch not supported");
            return false;
        }
        return false;
    }

    /**
     * 判断是否可以进入账号中心页面，目前总是返回false
     */
    public static boolean canOpenAccountManager() {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA canOpenAccountManager not supported");
            return false;
        }
        return false;
    }

    /**
     * 打开Google评价弹窗
     */
    public static void openReview(Activity currentActivity, WACallback<Boolean> callback) {
        // The review prompt comes from the GOOGLE component rather than WINGA. When it is missing,
        // the callback gets error 400 with true as its data value.
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("GOOGLE", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA openReview not supported");
            if (null != callback) {
                callback.onError(400, "WA openReview not supported", true, null);
            }
            return;
        }
        wauser.openReview(currentActivity, callback);
    }


    /**
     * 隐私协议窗口：初始化组件并检查WA组件是否可用，不打开窗口
     */
    public static void openPrivacyAgreementWindow(Activity currentActivity, WACallback<Boolean> callback){
        // Component initialization runs with the given Activity before the WINGA lookup, so this
        // call also sets up SDK components as a side effect.
        WASdkProperties.getInstance().initComponents(currentActivity);
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy--WA openPrivacyAgreementWindow not supported");
        }
    }

    public static void openGameReview(Activity currentActivity, WAGameReviewCallback callback) {
        // Unlike openReview, this review goes through WINGA, and a missing component is only
        // logged; the callback is not invoked.
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy-- WA openReview not supported");
            return;
        }
        wauser.openGameReview(currentActivity, callback);
    }

    /************************************************
     * 账号注销
     ***********************************************/
    /**
     * 申请账号注销
     */
    public static void requestDeleteAccountUI(Activity currentActivity, WACallback<WAResult> callback) {
        // The three deletion calls share one rule: WINGA must exist, or the request is dropped
        // after a log line and the callback is not called.
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy-- WA requestDeleteAccountUI not supported");
            return;
        }
        wauser.requestDeleteAccountUI(currentActivity, callback);
    }
    public static void requestDeleteAccount(WACallback<WADeleteResult> callback) {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy-- WA requestDeleteAccount not supported");
            return;
        }
        wauser.requestDeleteAccount(callback);
    }
    /**
     * The id is passed to WINGA as given; no null or empty check is made here.
     */
    public static void cancelRequestDeleteAccount(String id, WACallback<WAResult> callback) {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy-- WA cancelRequestDeleteAccount not supported");
            return;
        }
        wauser.cancelRequestDeleteAccount(id, callback);
    }

    /************************************************
     * 实名认证
     ***********************************************/
    /**
     * 是否支持实名认证校验
     */
    public static boolean canCheckIdentity() {
        // Returns false when WINGA is missing; otherwise it returns whatever the component
        // reports.
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy-- WA canCheckIdentity not supported");
            return false;
        }
        return wauser.canCheckIdentity();
    }

    /**
     * 实名认证，目前只检查WA组件是否可用
     * @param realName  真实姓名
     * @param idCard    身份证
     */
    public static void identityCheck(String realName, String idCard, WACallback<WAResult> callback) {
        WAIUser wauser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (wauser == null) {
            LogUtil.e("WA_INTERFACE_4.1.0", "WAUserProxy-- WA identityCheck not supported");
            return;
        }
    }

}
