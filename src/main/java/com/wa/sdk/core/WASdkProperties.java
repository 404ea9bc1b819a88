/*
 * Keeps process-wide SDK state in one lazily created instance: the app's identity read from
 * manifest meta-data, device identifiers, the signed-in user and game session, and a registry of
 * components parsed from XML files under the assets folder. initialize must run before the getters
 * and setters that read preferences, such as getSDKType or getPatchId, because the preferences
 * helper they use is created there. It loads components first, then checks the meta-data, then
 * fills device fields and the collection JSON. The registry maps a platform name to a
 * module-to-component map, and queries fold login platform codes into shared keys. logout resets
 * the user fields, and setUserId passes the id on to tracking components.
 */
package com.wa.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.track.WAITrack;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class WASdkProperties {

    public static final String VALUE_UNKNOWN = "_unknown";
    public static final String VALUE_ORGANIC = "_organic";
    public static final String VALUE_OTHERS = "others";
    public static final String VALUE_INVALID = "-1";
    public static final String DEFAULT_PLATFORM = "android";
    public static final String SDK_ID = "com.wa.sdk";

    private static final String META_KEY_SDK_APP_ID = "com.wa.sdk.APP_ID";
    private static final String META_KEY_SDK_APP_KEY = "com.wa.sdk.APP_KEY";
    private static final String META_KEY_SDK_HTTP_BASE_URL = "com.wa.sdk.HTTP_BASE_URL";
    private static final String SDK_CONFIG_FILE = "wa_sdk_config.xml";
    private static final String SDK_CONFIG_FILE_REGULAR_EXPRESSION = "wa_sdk_impl_config_\\w*.xml";
    private static final String SDK_CONFIG_FILE_PATH = "wingsdk";

    /**
     * Registry keyed by platform name, each value keyed by module name; it is filled only by
     * initComponents, and queries lock on it in addition to the instance lock.
     */
    private final SortedMap<String, SortedMap<String, WAComponent>> mSupportedComponents = new TreeMap<>();

    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static WASdkProperties mInstance;
    /**
     * Null until initialize runs, so preference-backed methods that do not check mInitialized
     * throw NullPointerException if called earlier.
     */
    private WASharedPrefHelper mSdkConfigSPHelper;
    private WASharedPrefHelper mLoginSPHelper;
    private boolean mDebugMode = false;

    private final String SP_KEY_ENABLE_TRACKING = "sdk_enable_tracking";

    private String mSdkFingerId = VALUE_UNKNOWN;
    private String mSdkAppId;
    private String mSdkAppKey;
    private String mOS = DEFAULT_PLATFORM;
    private String mSdkBaseUrl;
    private String mAppPackageName = "";
    private int mPublishAppVer;
    private String mAndroidId = VALUE_UNKNOWN;
    private String mClientId = VALUE_UNKNOWN;
    private String mDeviceId = VALUE_UNKNOWN;
    private String mMac = VALUE_UNKNOWN;

    private String mUserId = VALUE_INVALID;
    private String mPlatformUserName = "";
    private String mGameUserId = VALUE_INVALID;
    private String mGameUserNickname = "";
    private String mServerId = VALUE_UNKNOWN;
    private Integer mLevel = 0;
    private String mSessionId = VALUE_UNKNOWN;
    private String mAppSessionId = VALUE_UNKNOWN;

    private String mChannel = "";
    /**
     * Accepted values are 1 and 2; a value other than 1 set before initialize is persisted there,
     * while 1 means "load the stored value".
     */
    private int mLoginFlowType = 1;

    private boolean mInitialized = false;
    private boolean mInitComponent = false;

    private String mCollectionInfo = "";
    /**
     * Set when setClientId runs before initialize has a preferences helper, so initialize can
     * persist the pending id and skip reloading it.
     */
    private boolean mClientSetWithUnSave = false;

    private final Bundle mProperties = new Bundle();
    private String userFlag = "";

    private Context mApplicationContext = null;

    private WASdkProperties() {
    }

    /**
     * The lock on the class object makes concurrent first calls create only one instance.
     */
    public static WASdkProperties getInstance() {
        synchronized (WASdkProperties.class) {
            if (mInstance == null) {
                mInstance = new WASdkProperties();
            }
            return mInstance;
        }
    }

    /**
     * Returns at once on repeated calls; it throws IllegalStateException when the manifest
     * meta-data is empty or lacks any of the three required keys, leaving mInitialized false.
     */
    public void initialize(Context context) {
        if (mInitialized) {
            return;
        }
        mApplicationContext = context.getApplicationContext();
        // Components are loaded before the meta-data check, so they stay loaded even when
        // initialization then throws.
        initComponents(context);
        Bundle metaData = WAUtil.getMataDatasFromManifest(context);
        if (metaData != null && !metaData.isEmpty()) {
            checkMetaData(metaData);
        } else {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error");
        }

        mSdkConfigSPHelper = WASharedPrefHelper.newInstance(context, WAConfig.SHARE_PRE_CONFIG);
        // Tracking is set back to enabled on every successful initialize, so a value saved earlier
        // by setTrackingEnable(false) does not survive a new initialization.
        mSdkConfigSPHelper.saveBoolean(SP_KEY_ENABLE_TRACKING, true);

        // String.valueOf turns numeric meta-data values into text, for example an integer app id
        // 123 becomes "123".
        mSdkAppId = String.valueOf(metaData.get(META_KEY_SDK_APP_ID));
        mSdkAppKey = String.valueOf(metaData.get(META_KEY_SDK_APP_KEY));
        mSdkBaseUrl = String.valueOf(metaData.get(META_KEY_SDK_HTTP_BASE_URL));

        mOS = DEFAULT_PLATFORM;
        mAndroidId = WAUtil.getAndroidId(context);
        //this is a compat operation for setClientId
        if (mClientSetWithUnSave) {
            mSdkConfigSPHelper.saveString(WAConfig.SP_KEY_CLIENT_ID, mClientId);
            mClientSetWithUnSave = false;
        } else {
            mClientId = WACoreProxy.getClientId(context);
        }
        LogUtil.w("WA_INTERFACE_4.1.0", "appId=" + mSdkAppId + ", clientId=" + mClientId);
        mDeviceId = WAUtil.getDeviceId(context);
        if (mDeviceId == null || mDeviceId.length() == 0) {
            mDeviceId = VALUE_UNKNOWN;
        }
        mMac = WAUtil.getMac(context);
        mChannel = WAUtil.getChannelFromMetaInf(context, "WA");

        mCollectionInfo = createCollectionInfo(context);

        mLoginSPHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), WAConfig.SHARE_PRE_LOGIN_CONFIG);
        // When the flow type is still the default 1 the stored value (default 1) is loaded; when a
        // caller set 2 before initialize, that choice is written to preferences instead.
        if (1 == mLoginFlowType) {
            mLoginFlowType = mLoginSPHelper.getInt(WAConfig.SP_KEY_LOGIN_FLOW, 1);
        } else {
            mLoginSPHelper.saveInt(WAConfig.SP_KEY_LOGIN_FLOW, mLoginFlowType);
        }

        mAppPackageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mAppPackageName, 0);
            mPublishAppVer = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure mPublishAppVer keeps its default 0 and initialization still completes.
            LogUtil.w("GhwSdkProperties", "---Error happen when getting the app version code---" + e.getMessage());
       }

        mInitialized = true;
    }

    /**
     * Runs at most once; a later call only logs and returns, even when the first run hit an I/O or
     * parse error.
     */
    public void initComponents(Context context) {
        if (mInitComponent) {
            LogUtil.d("WA_INTERFACE_4.1.0", "Components already init & skip");
            return;
        }

        try {
            String[] files = context.getAssets().list(SDK_CONFIG_FILE_PATH);
            // The fingerprint starts with the core version and gets "_" plus each matching
            // implementation config's version, e.g. two files with versions 2 and 3 give
            // "4.1.0_2_3" in listing order.
            StringBuilder fingerBuilder = new StringBuilder("4.1.0");
            WASdkConfig sdkAssets = null;
            for (String file : files) {
                if (file.matches(SDK_CONFIG_FILE_REGULAR_EXPRESSION)) {
                    WASdkConfig config = WASdkConfigParser.parse(context.getAssets().open(SDK_CONFIG_FILE_PATH + "/" + file));
                    if (config != null) {
                        fingerBuilder.append("_").append(config.getVersion());
                        // putAll replaces a whole platform entry, so when two files list the same
                        // platform the later file's module map is the one kept.
                        mSupportedComponents.putAll(config.getSupportedComponents());
                    }
                } else if (SDK_CONFIG_FILE.equals(file)) {
                    sdkAssets = WASdkConfigParser.parse(context.getAssets().open(SDK_CONFIG_FILE_PATH + "/" + SDK_CONFIG_FILE));
                    mSupportedComponents.putAll(sdkAssets.getSupportedComponents());
                }
                // Once the base config has been parsed its version becomes the fingerprint and the
                // loop stops, so files listed after it are not read.
                if (sdkAssets != null) {
                    mSdkFingerId = sdkAssets.getVersion();
                    break;
                }
            }
            // Without the base config, the fingerprint built from the implementation files is
            // used.
            if (sdkAssets == null) {
                mSdkFingerId = fingerBuilder.toString();
            }
        } catch (IOException e) {
            LogUtil.e("WA_INTERFACE_4.1.0", "sdk config file not found." + e);
        } catch (XmlPullParserException e) {
            LogUtil.e("WA_INTERFACE_4.1.0", "sdk config file parse error." + e);
        }

        // Marked done even after an exception, so no retry happens on later calls.
        mInitComponent = true;
        LogUtil.d("WA_INTERFACE_4.1.0", "Components init success");
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void addProperty(String key, String value) {
        if (mProperties.containsKey(key)) {
            mProperties.remove(key);
        }
        mProperties.putString(key, value);
    }

    /**
     * Returns an empty string for keys never added.
     */
    public String getProperty(String key) {
        return mProperties.getString(key, "");
    }

    /**
     * Builds the starting device and session JSON; level and sessionId are read from the singleton
     * at this point and are refreshed later by getCollectionInfo.
     */
    private String createCollectionInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.putOpt("idfa", "");
            info.putOpt("ipaAmount", 1);
            info.putOpt("level", WASdkProperties.getInstance().getLevel());
            info.putOpt("sessionId", WASdkProperties.getInstance().getSessionId());
            info.putOpt("deviceId", WASdkProperties.getInstance().getDeviceId());
            info.putOpt("device", Build.DEVICE);
            info.putOpt("tz", WAUtil.getTimeZone());
            info.putOpt("deviceType", WAUtil.getDeviceType());
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service the operator falls back to "_unknown".
            String operatorName = telephonyManager == null ? VALUE_UNKNOWN : telephonyManager.getNetworkOperatorName();
            info.putOpt("op", operatorName);
            NetworkInfo nwInfo = WANetworkManager.getInstance().getCurrentNetwork();
            String networkName = nwInfo != null ? nwInfo.getTypeName() : VALUE_UNKNOWN;
            info.putOpt("network", networkName);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width and height in pixels joined by "*", e.g. 1080 and 1920 give "1080*1920".
            String resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            info.putOpt("resolution", resolution);
            info.putOpt("model", Build.MODEL);
            info.putOpt("product", Build.PRODUCT);
            info.putOpt("deviceBrand", Build.BRAND);
        } catch (JSONException e) {
            LogUtil.e("WASdkProperties", LogUtil.getStackTrace(e));
        }
        // A JSON error logs and returns whatever keys were added before it.
        return info.toString();
    }

    public void setSDKType(int type) {
        mSdkConfigSPHelper.saveInt("wa_sdk_type", type);
    }

    public int getSDKType() {
        return mSdkConfigSPHelper.getInt("wa_sdk_type",
                0);
    }

    /**
     * Ignored before initialize, since the preferences helper does not exist yet.
     */
    public void setTrackingEnable(boolean enableTracking) {
        if (mInitialized) {
            mSdkConfigSPHelper.saveBoolean(SP_KEY_ENABLE_TRACKING, enableTracking);
        }
    }

    public boolean isTrackingEnabled() {
        // Reports enabled before initialize; afterwards reads the stored flag, defaulting to true.
        return !mInitialized || mSdkConfigSPHelper.getBoolean(SP_KEY_ENABLE_TRACKING, true);
    }

    /**
     * Stores the id and forwards it to every tracking component whose instance can be created.
     */
    public synchronized void setUserId(String userId) {
        mUserId = userId;
        setUserIdForTrackModule(userId);
    }

    public synchronized String getUserId() {
        return mUserId;
    }

    public synchronized void setPlatformUserName(String userName) {
        mPlatformUserName = userName;
    }

    public synchronized String getPlatformUserName() {
        return mPlatformUserName;
    }

    public synchronized void setGameUserId(String userId) {
        mGameUserId = userId;
        LogUtil.i("WA_INTERFACE_4.1.0", "setGameUserId:" + userId);
    }

    public synchronized String getGameUserId() {
        return mGameUserId;
    }

    public synchronized void setGameUserNickname(String nickname) {
        mGameUserNickname = nickname;
        LogUtil.i("WA_INTERFACE_4.1.0", "SetNickName:" + nickname);
    }

    public synchronized String getGameUserNickname() {
        return mGameUserNickname;
    }

    public synchronized void setServerId(String serverId) {
        mServerId = serverId;
        LogUtil.i("WA_INTERFACE_4.1.0", "setServerId:" + serverId);
    }

    public synchronized String getServerId() {
        return mServerId;
    }

    public synchronized void setLevel(int level) {
        mLevel = level;
        LogUtil.i("WA_INTERFACE_4.1.0", "setLevel:" + level);
    }

    public synchronized void updateSessionId() {
        try {
            // The id is the MD5 hex of the current time in milliseconds, app id and device id
            // joined as text, e.g. 1000, "123" and "abc" hash "1000123abc"; if MD5 is unavailable
            // the previous id is kept.
            mSessionId = WAUtil.getMD5Hex(System.currentTimeMillis() + mSdkAppId + mDeviceId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getSessionId() {
        return mSessionId;
    }

    public synchronized void updateAppSessionId() {
        try {
            // Same derivation as updateSessionId but kept in a separate field, so the two ids
            // change independently.
            mAppSessionId = WAUtil.getMD5Hex(System.currentTimeMillis() + mSdkAppId + mDeviceId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAppSessionId() {
        return mAppSessionId;
    }

    public synchronized int getLevel() {
        return mLevel;
    }

    public synchronized String getSdkAppId() {
        return mSdkAppId;
    }

    public synchronized String getSdkAppKey() {
        return mSdkAppKey;
    }

    public synchronized String getSdkId() {
        return SDK_ID;
    }

    public synchronized int getPatchId() {
        return mSdkConfigSPHelper.getInt(WAConfig.SP_KEY_PATCH_ID, 0);
    }

    public synchronized int getPatchVersion() {
        return mSdkConfigSPHelper.getInt(WAConfig.SP_KEY_PATCH_VERSION, 0);
    }

    public synchronized String getAppPackageName() {
        return mAppPackageName;
    }

    public synchronized int getPublishAppVer() {
        return mPublishAppVer;
    }

    public synchronized void setPatchVersion(int version) {
        mSdkConfigSPHelper.saveInt(WAConfig.SP_KEY_PATCH_VERSION, version);
    }

    public synchronized String getSdkFingerId() {
        return mSdkFingerId;
    }

    public synchronized String getOS() {
        return mOS;
    }

    public synchronized String getSdkRequestBaseUrl() {
        return mSdkBaseUrl;
    }

    public synchronized String getAndroidId() {
        return mAndroidId;
    }

    /**
     * Before initialize the id is only held in memory and marked pending; initialize saves it
     * later.
     */
    public synchronized void setClientId(String clientId) {
        mClientId = clientId;
        if (mSdkConfigSPHelper == null) {
            mClientSetWithUnSave = true;
        } else {
            mSdkConfigSPHelper.saveString(WAConfig.SP_KEY_CLIENT_ID, clientId);
        }
    }

    /**
     * Fetches the id lazily through WACoreProxy when it still holds the "_unknown" value.
     */
    public synchronized String getClientId() {
        if (mClientId == VALUE_UNKNOWN) {
            mClientId = WACoreProxy.getClientId(getApplicationContext());
        }
        return mClientId;
    }

    public synchronized String getDeviceId() {
        return mDeviceId;
    }

    public synchronized String getMac() {
        return mMac;
    }

    public synchronized String getChannel() {
        return mChannel;
    }

    /**
     * Refreshes sessionId, level and network in the cached JSON and stores the result back, so the
     * returned text always carries the current values; on a JSON error the previous cached string
     * is returned.
     */
    public synchronized String getCollectionInfo() {
        try {
            JSONObject info = new JSONObject(mCollectionInfo);
            if (info.has("sessionId")) {
                info.remove("sessionId");
            }
            info.putOpt("sessionId", WASdkProperties.getInstance().getSessionId());
            if (info.has("level")) {
                info.remove("level");
            }
            info.putOpt("level", WASdkProperties.getInstance().getLevel());
            if (info.has("network")) {
                info.remove("network");
            }
            NetworkInfo nwInfo = WANetworkManager.getInstance().getCurrentNetwork();
            String networkName = nwInfo == null ? VALUE_UNKNOWN : nwInfo.getTypeName();
            info.putOpt("network", networkName);
            mCollectionInfo = info.toString();
        } catch (JSONException e) {
            LogUtil.e("WA_INTERFACE_4.1.0", LogUtil.getStackTrace(e));
        }
        return mCollectionInfo;
    }

    public synchronized boolean isLogin() {
        // Before initialize there is no login helper, so the token is null.
        String waToken = mLoginSPHelper == null ? null : mLoginSPHelper.getString(WAConfig.SP_KEY_LOGIN_WA_TOKEN, "");
        // Logged in only when the user id is neither empty nor "-1" and a non-empty token is
        // stored.
        return !StringUtil.isEmpty(mUserId) && !VALUE_INVALID.equals(mUserId) && !StringUtil.isEmpty(waToken);
    }

    public synchronized boolean isOnServer() {
        return !StringUtil.isEmpty(mServerId) && !VALUE_UNKNOWN.equals(mServerId);
    }

    /**
     * Restores the field defaults; the stored login token, session ids and client id are left as
     * they are.
     */
    public synchronized void logout() {
        mUserId = VALUE_INVALID;
        mGameUserId = VALUE_INVALID;
        mServerId = VALUE_UNKNOWN;
        mLevel = 0;

        mPlatformUserName = "";
        mGameUserNickname = "";
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
        LogUtil.setDebugMode(debugMode);
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    /**
     * Reports enabled before initialize, while isHotPatchEnabled reports disabled until then; both
     * default to true once preferences exist.
     */
    public boolean isExtendEnabled() {
        if (!mInitialized) {
            return true;
        }
        return mSdkConfigSPHelper.getBoolean(WAConfig.SP_KEY_ENABLE_EXTEND, true);
    }

    public boolean isHotPatchEnabled() {
        if (!mInitialized) {
            return false;
        }
        return mSdkConfigSPHelper.getBoolean(WAConfig.SP_KEY_ENABLE_PATCH, true);
    }

    /**
     * "GUEST", "APPSELF" and "WINGA" are looked up under "WINGA", and the two web integration
     * codes under "WEB_LOGIN", e.g. ("GUEST", "LOG") checks the "WINGA" entry for module "LOG".
     */
    public synchronized boolean isComponentSupported(String plaf, String module) {
        if (StringUtil.isEmpty(plaf) || StringUtil.isEmpty(module)) {
            return false;
        }

        if (isWebLoginPlatform(plaf)) {
            plaf = "WEB_LOGIN";
        } else if (isWaLoginPlatform(plaf)) {
            plaf = "WINGA";
        }

        synchronized (mSupportedComponents) {
            if (mSupportedComponents.containsKey(plaf)) {
                return mSupportedComponents.get(plaf).containsKey(module);
            }
        }
        return false;
    }

    /**
     * Uses the same platform folding as isComponentSupported and returns null for empty arguments
     * or unknown platforms.
     */
    public synchronized WAComponent getComponent(String plaf, String module) {
        if (StringUtil.isEmpty(plaf) || StringUtil.isEmpty(module)) {
            return null;
        }

        if (isWebLoginPlatform(plaf)) {
            plaf = "WEB_LOGIN";
        } else if (isWaLoginPlatform(plaf)) {
            plaf = "WINGA";
        }

        synchronized (mSupportedComponents) {
            if (mSupportedComponents.containsKey(plaf)) {
                return mSupportedComponents.get(plaf).get(module);
            }
        }
        return null;
    }

    /**
     * An empty platform gives a new empty map, but a non-empty platform that has no entry gives
     * null from TreeMap.get; a non-empty result is the registry's own inner map.
     */
    public synchronized SortedMap<String, WAComponent> getCompoentsByPlatform(String plaf) {
        if (StringUtil.isEmpty(plaf)) {
            return new TreeMap<>();
        }

        if (isWebLoginPlatform(plaf)) {
            plaf = "WEB_LOGIN";
        } else if (isWaLoginPlatform(plaf)) {
            plaf = "WINGA";
        }

        synchronized (mSupportedComponents) {
            return mSupportedComponents.get(plaf);
        }
    }

    /**
     * Collects one component per platform for the module, e.g. module "TRA" present under
     * platforms A and B yields {A: component, B: component}, sorted by platform name.
     */
    public synchronized SortedMap<String, WAComponent> getComponentsByModule(String module) {
        if (StringUtil.isEmpty(module)) {
            return new TreeMap<>();
        }

        synchronized (mSupportedComponents) {
            SortedMap<String, WAComponent> componentsOfModule = new TreeMap<>();
            SortedMap<String, WAComponent> moduleComponent;
            for (String plaf : mSupportedComponents.keySet()) {
                moduleComponent = mSupportedComponents.get(plaf);
                if (moduleComponent.containsKey(module)) {
                    componentsOfModule.put(plaf, moduleComponent.get(module));
                }
            }
            return componentsOfModule;
        }
    }

    public boolean isMultiPlatformModule(String plaf) {
        return isWebLoginPlatform(plaf) || isWaLoginPlatform(plaf);
    }

    public boolean isWaLoginPlatform(String plaf) {
        return "GUEST".equals(plaf)
                || "WINGA".equals(plaf)
                || "APPSELF".equals(plaf);
    }

    public boolean isWebLoginPlatform(String plaf) {
        return "R2_INTEGRATION".equals(plaf)
                || "GHG_INTEGRATION".equals(plaf);
    }

    /**
     * Three known platform codes map to fixed display labels; any other non-empty code is returned
     * unchanged.
     */
    public String getChannelDisplayName(String plaf) {
        if (TextUtils.isEmpty(plaf)) {
            return "";
        }

        switch (plaf) {
            case "GHG_INTEGRATION":
                return "Northwind Studio";
            case "WINGA":
                return "Mobile/Email";
            case "R2_INTEGRATION":
                return "Contoso Play";
        }
        return plaf;
    }

    /**
     * Values other than 1 and 2 are ignored; the value is persisted only when the login helper
     * exists, otherwise initialize persists it.
     */
    public void setLoginFlowType(int loginFlowType) {
        if (1 == loginFlowType || 2 == loginFlowType) {
            mLoginFlowType = loginFlowType;
            if (mLoginSPHelper != null) {
                mLoginSPHelper.saveInt(WAConfig.SP_KEY_LOGIN_FLOW, loginFlowType);
            }
        }
    }

    public int getLoginFlowType() {
        return mLoginFlowType;
    }

    /**
     * Checks keys in order app id, app key, base URL and throws on the first one missing.
     */
    private void checkMetaData(Bundle metaData) {
        if (!metaData.containsKey(META_KEY_SDK_APP_ID)) {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error: missing \"" + META_KEY_SDK_APP_ID + "\"");
        }
        if (!metaData.containsKey(META_KEY_SDK_APP_KEY)) {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error: missing \"" + META_KEY_SDK_APP_KEY + "\"");
        }
        if (!metaData.containsKey(META_KEY_SDK_HTTP_BASE_URL)) {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error: missing \"" + META_KEY_SDK_HTTP_BASE_URL + "\"");
        }
    }

    /**
     * Passes the user id on to every supported tracking component.
     *
     * @param userId user identity
     */
    private void setUserIdForTrackModule(String userId) {
        SortedMap<String, WAComponent> components = getComponentsByModule("TRA");
        for (WAComponent tracking : components.values()) {
            // The factory may return null, in which case that platform is skipped.
            WAITrack instance = (WAITrack) WAComponentFactory.createComponent(tracking.getPlaf(), tracking.getModule());
            if (instance != null) {
                instance.setUserId(userId);
            }
        }
    }

    public void setUserFlag(String flag) {
        userFlag = flag;
    }

    public String getUserFlag() {
        return userFlag;
    }

    /**
     * Clears the stored client id once per install: a marker key is written after the first clear,
     * so later calls do nothing while the marker remains.
     */
    public void clearClientId(Context context) {
        WASharedPrefHelper sdkConfigSPHelper = WASharedPrefHelper.newInstance(context, WAConfig.SHARE_PRE_CONFIG);
        String alreadyClear = sdkConfigSPHelper.getString("wa_sdk_ddts_marwee_clientId", null);
        if (alreadyClear == null) {
            sdkConfigSPHelper.saveString(WAConfig.SP_KEY_CLIENT_ID, "");
            // Resetting to "_unknown" makes the next getClientId fetch a fresh id through
            // WACoreProxy.
            mClientId = VALUE_UNKNOWN;
            sdkConfigSPHelper.saveString("wa_sdk_ddts_marwee_clientId", "1");
        }
    }

    /**
     * Null until initialize has run.
     */
    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
