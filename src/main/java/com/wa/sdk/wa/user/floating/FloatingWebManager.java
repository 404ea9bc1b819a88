/*
 * Keeps one floating entry button on each started activity when the online configuration and the
 * user's login-day count allow it, and opens a signed web page when the button is tapped.
 * Activities and their buttons are kept in two maps keyed by the activity's toString, updated by
 * application lifecycle callbacks. init must run before show, because show and the page URL read
 * the login session that init creates. floatingShown decides whether newly started activities get
 * a button, and when the last tracked activity is destroyed the manager resets so init can run
 * again.
 */
package com.wa.sdk.wa.user.floating;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.LogTags;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.core.WASdkOnlineParameter;
import com.wa.sdk.wa.core.model.WAParameterResult;
import com.wa.sdk.wa.user.WALoginSession;

import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FloatingWebManager {
    /**
     * Volatile, together with the double check in getInstance, makes sure another thread never
     * sees a partly built instance.
     */
    private static volatile FloatingWebManager instance = null;

    // 浮窗按钮维护
    private boolean floatingShown; // 可显示
    /**
     * Activities are recorded whether or not the button is shown, so a later show can add buttons
     * to all of them at once.
     */
    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>(); // key: activity.toString()
    private final LinkedHashMap<String, FloatingButton> entries = new LinkedHashMap<>(); // key: activity.toString()

    private boolean officialPackage;
    private WALoginSession loginSession;

    private boolean initialized;

    private FloatingWebManager() {
    }

    public static FloatingWebManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWebManager.class) {
                if (instance == null) {
                    instance = new FloatingWebManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // After reset clears this flag, a later call registers the callbacks again and reloads the
        // session and manifest flag.
        if (initialized) return;
        activities.put(activity.toString(), activity);
        // Unregistering first keeps the callbacks from being registered twice when init runs again
        // after a reset.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        loginSession = new WALoginSession(WASdkProperties.getInstance().getApplicationContext());
        Bundle bundle = WAUtil.getMataDatasFromManifest(WASdkProperties.getInstance().getApplicationContext());
        if (bundle != null && !bundle.isEmpty()) {
            if (bundle.containsKey("com.wa.sdk.OFFICIAL_PACKAGE")) {
                // The flag is read from the application's manifest meta-data and defaults to false
                // when the key or bundle is missing.
                officialPackage = bundle.getBoolean("com.wa.sdk.OFFICIAL_PACKAGE", false);
            }
        }

        initialized = true;
    }

    public void show() {
        // Hiding first removes every existing button, so a show that fails the checks below leaves
        // nothing visible and floatingShown false.
        hide();

        int configFloatingPageDay = WASdkOnlineParameter.getInstance().getClientParameter().getFloatingPageDay();
        // A configured day count of zero or less turns the feature off entirely.
        if (configFloatingPageDay <= 0) {
            LogUtil.w(LogTags.TAG, "FloatingWebManager", "disable function, floating page day: " + configFloatingPageDay);
            return;
        }
        int accLoginDays = loginSession.getLoginDays();
        // With a configured count of 3 and 2 login days, the entry is not shown; at 3 or more it
        // is.
        if (accLoginDays < configFloatingPageDay) {
            LogUtil.d(LogTags.TAG, "FloatingWebManager", "not show entry, login_days is less than floating_page_day: " + accLoginDays + "/" + configFloatingPageDay);
            return;
        }

        floatingShown = true;
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            addEntry(entry.getValue());
        }

        LogUtil.i(LogTags.TAG, "FloatingWebManager", "show success.");
    }

    public void hide() {
        // The activities map is kept, so a later show can restore buttons on the same activities.
        floatingShown = false;
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            removeEntry(entry.getValue());
        }
    }

    private void reset() {
        LogUtil.v(LogTags.TAG, "FloatingWebManager", "exit and reset.");
        // Only the flags are cleared; this runs once no activity is tracked, and the buttons are
        // removed as each activity is destroyed.
        initialized = false;
        floatingShown = false;
    }

    private void addEntry(Activity activity) {
        if (activity == null) {
            LogUtil.w(LogTags.TAG, "FloatingWebManager", "add entry fail, activity is null.");
            return;
        }
        String code = activity.toString();
        // A second add for the same activity, for example when it starts again, keeps its existing
        // button.
        if (entries.containsKey(code)) return;
        // The check is on the key string, which with Object's default toString begins with the
        // activity's class name; the floating page itself and one other named activity get no
        // button.
        if (code.contains(WAFloatingWebActivity.class.getName())
                || code.contains("net.aihelp.ui.HostActivity")) {
            // 悬浮页本身和AI客服页面不显示入口
            return;
        }

        FloatingButton floatingButton = FloatingButton.create(
                activity,
                R.drawable.wa_sdk_ic_floating,
                R.drawable.wa_sdk_ic_floating_translucent,
                R.dimen.wa_sdk_dimen_size_56dp,
                (View v) -> openFloatingPage(activity, v),
                this::updateEntryPosition
        );
        // The button is stored under the same key as its activity so removeEntry and the lifecycle
        // callbacks can find it.
        entries.put(code, floatingButton);
        LogUtil.v(LogTags.TAG, "FloatingWebManager", "add entry: " + code);
    }

    private void removeEntry(Activity activity) {
        if (activity == null) {
            LogUtil.w(LogTags.TAG, "FloatingWebManager", "remove entry fail, activity is null.");
            return;
        }
        String code = activity.toString();
        if (!entries.containsKey(code)) return;

        FloatingButton floatingButton = entries.get(code);
        if (floatingButton != null) {
            floatingButton.removeFloating();
        }
        entries.remove(code);
        LogUtil.v(LogTags.TAG, "FloatingWebManager", "remove entry: " + code);
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Buttons are added on start but only removed on destroy or hide, so a stopped
            // activity keeps its button.
            activities.put(activity.toString(), activity);
            if (floatingShown) {
                addEntry(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity.toString());
            removeEntry(activity);

            // When no activity is left, the manager goes back to uninitialized.
            if (activities.size() == 0) {
                reset();
            }
        }
    };

    private void openFloatingPage(Activity activity, View v) {
        WAFloatingWebActivity.startActivity(activity, buildFloatingPageUrl());
    }

    private void updateEntryPosition(int left, int top) {
        for (Map.Entry<String, FloatingButton> entry : entries.entrySet()) {
            // Every tracked button is moved to the reported position, so buttons on different
            // activities share one position.
            entry.getValue().moveTo(left, top);
        }
    }

    private String buildFloatingPageUrl() {
        WAParameterResult parameterResult = WASdkOnlineParameter.getInstance().getClientParameter();

        // 平台类型 0:ghg 1:r2
        int platformType = parameterResult.getPlatformPackageType();
        String platformGameId = parameterResult.getPlatformGameId();
        String webPageUrl = parameterResult.getFloatingPageUrl();
        String platform = officialPackage ? "OFFICIAL" : "GOOGLE";

        String loginPlatform = loginSession.getLoginPlatform();
        String platformUserId = "";
        // The platform user id is sent only when the login platform matches the package type; any
        // other combination sends an empty string.
        boolean isGHGAccount = (platformType == 0) && "GHG_INTEGRATION".equals(loginPlatform);
        boolean isR2Account = (platformType == 1) && "R2_INTEGRATION".equals(loginPlatform);
        if (isGHGAccount || isR2Account){
            platformUserId = loginSession.getPlatformUserId();
        } else {
            LogUtil.d(LogTags.TAG, "FloatingWebManager",
                    "no platform user id, platformPackageType:" + platformType + ", loginPlatform:" + loginPlatform + ", platformUserId:" + loginSession.getPlatformUserId());
        }

        WASdkProperties properties = WASdkProperties.getInstance();

        String appId = properties.getSdkAppId();
        String userId = properties.getUserId();
        String serverId = properties.getServerId();
        String gameUserId = properties.getGameUserId();
        String gameUserNickname = properties.getGameUserNickname();
        String ts = "" + System.currentTimeMillis();
        String osignKey = "YOUR_OSIGN_KEY";
        String osign = "";
        // The signature is an MD5 hex digest of the fields in this exact order, followed by the
        // timestamp and the key; reordering or adding an append changes every signature.
        StringBuilder sb = new StringBuilder();
        sb.append(platformGameId);
        sb.append(platformUserId);
        sb.append(appId);
        sb.append(platform);
        sb.append(userId);
        sb.append(serverId);
        sb.append(gameUserId);
        sb.append(gameUserNickname);
        sb.append(ts);
        sb.append(osignKey);
        try {
            // If MD5 is unavailable, the error is logged and the URL is still built with an empty
            // osign.
            osign = WAUtil.getMD5Hex(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LogTags.TAG, "FloatingWebManager", "sign error:" + LogUtil.getStackTrace(e));
        }

        // Each value in the signed string is sent as its own query parameter, with the timestamp
        // that was signed; the nickname goes out under the name gameUserName.
        return Uri.parse(webPageUrl).buildUpon()
                .appendQueryParameter("platformGameId", platformGameId)
                .appendQueryParameter("platformUserId", platformUserId)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("serverId", serverId)
                .appendQueryParameter("gameUserId", gameUserId)
                .appendQueryParameter("gameUserName", gameUserNickname)
                .appendQueryParameter("ts", ts)
                .appendQueryParameter("osign", osign)
                .build()
                .toString();
    }

}
