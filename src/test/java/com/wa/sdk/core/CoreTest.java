/*
 * Robolectric tests of WASdkProperties and its helpers. They cover initialisation from manifest
 * meta-data and asset configs, component lookup with platform aliases and one-time creation, user
 * and session state, the client id, the channel, the shipped config, the callback manager and the
 * activity lifecycle tracker. Most tests start from Sdk.start, whose meta-data supplies
 * "demo-app", "demo-key" and a localhost base URL. Tests that need an uninitialised SDK call
 * Sdk.reset and then initialize themselves.
 */
package com.wa.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.utils.WAActivityLifecycleUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.demo.DemoActivity;
import com.wa.sdk.testing.RecordingCommon;
import com.wa.sdk.testing.RecordingTrack;
import com.wa.sdk.testing.Sdk;
import com.wa.sdk.wa.user.deletion.ui.WAAccountDeletionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void initializeReadsMetaDataAndEveryComponentConfig() throws Exception {
        Application app = Sdk.start();
        WASdkProperties sdk = WASdkProperties.getInstance();
        assertTrue(sdk.isInitialized());
        assertEquals("demo-app", sdk.getSdkAppId());
        assertEquals("demo-key", sdk.getSdkAppKey());
        assertEquals("http://localhost:18080", sdk.getSdkRequestBaseUrl());
        // the example's config (1.0.0) and the tests' one (4.1.0), in the order the assets list them
        assertEquals("4.1.0_1.0.0_4.1.0", sdk.getSdkFingerId());
        assertEquals(WASharedPrefHelper.newInstance(app, "wa_sdk_config").getString("wa_sdk_client_id", null), sdk.getClientId());
        assertEquals(WAUtil.getAndroidId(app) == null ? WASdkProperties.VALUE_UNKNOWN : WAUtil.getAndroidId(app), sdk.getDeviceId());
        assertEquals("", sdk.getChannel());
        assertEquals("android", sdk.getOS());
    }

    @Test
    public void missingMetaDataKeyThrowsAndALaterCallRetries() throws Exception {
        Sdk.reset();
        Sdk.metaData().remove("com.wa.sdk.APP_KEY");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> WASdkProperties.getInstance().initialize(app));
        assertTrue(error.getMessage().contains("com.wa.sdk.APP_KEY"));
        assertFalse(WASdkProperties.getInstance().isInitialized());

        Sdk.metaData().putString("com.wa.sdk.APP_KEY", "later-key");
        WASdkProperties.getInstance().initialize(app);
        assertEquals("later-key", WASdkProperties.getInstance().getSdkAppKey());
    }

    @Test
    public void lookupAppliesAliasesAndFactoryMakesEachComponentOnce() throws Exception {
        Sdk.start();
        WASdkProperties sdk = WASdkProperties.getInstance();
        assertTrue(sdk.isComponentSupported("GUEST", "USR"));
        assertTrue(sdk.isComponentSupported("GHG_INTEGRATION", "USR"));
        assertFalse(sdk.isComponentSupported("WECHAT", "USR"));
        assertFalse(sdk.isComponentSupported("WINGA", ""));
        assertEquals("WINGA", sdk.getComponent("APPSELF", "CMN").getPlaf());
        assertEquals("WEB_LOGIN", sdk.getComponent("R2_INTEGRATION", "USR").getPlaf());
        assertEquals(Arrays.asList("CMN", "CMP", "SOC", "TRA", "USR"), Arrays.asList(sdk.getCompoentsByPlatform("GUEST").keySet().toArray()));
        assertNull(sdk.getCompoentsByPlatform("WECHAT"));
        assertEquals(Arrays.asList("BROKEN", "GOOGLE", "WINGA"), Arrays.asList(sdk.getComponentsByModule("CMN").keySet().toArray()));

        // The factory caches instances: WINGA and its alias GUEST return the same object, GOOGLE
        // returns another one, and WECHAT (unconfigured) and BROKEN (configured) both give null.
        Object winga = WAComponentFactory.createComponent("WINGA", "CMN");
        assertTrue(winga instanceof RecordingCommon);
        assertSame(winga, WAComponentFactory.createComponent("GUEST", "CMN"));
        assertNotEquals(winga, WAComponentFactory.createComponent("GOOGLE", "CMN"));
        assertNull(WAComponentFactory.createComponent("WECHAT", "CMN"));
        assertNull(WAComponentFactory.createComponent("BROKEN", "CMN"));
    }

    @Test
    public void userAndSessionState() throws Exception {
        Application app = Sdk.start();
        WASdkProperties sdk = WASdkProperties.getInstance();
        sdk.setUserId("u1");
        assertEquals(Arrays.asList("[setUserId, u1]"), Sdk.<RecordingTrack>component("WINGA", "TRA").calls);

        assertFalse(sdk.isLogin());
        WASharedPrefHelper.newInstance(app, "wa_sdk_login_config").saveString("wa_sdk_login_wa_token", "token");
        assertTrue(sdk.isLogin());
        sdk.setServerId("s1");
        sdk.logout();
        assertFalse(sdk.isLogin());
        assertFalse(sdk.isOnServer());

        long before = System.currentTimeMillis();
        sdk.updateSessionId();
        long after = System.currentTimeMillis();
        boolean matched = false;
        // The session id is the MD5 hex of the time in ms + app id + device id. The exact ms is
        // unknown, so the loop tries each one between before and after; with before 1000 and after
        // 1002 it tries three candidates.
        for (long time = before; time <= after; time++) {
            matched |= WAUtil.getMD5Hex(time + "demo-app" + sdk.getDeviceId()).equals(sdk.getSessionId());
        }
        assertTrue(matched);
        sdk.setLevel(7);
        JSONObject info = new JSONObject(sdk.getCollectionInfo());
        assertEquals(sdk.getSessionId(), info.getString("sessionId"));
        assertEquals(7, info.getInt("level"));
        android.net.NetworkInfo network = com.wa.sdk.common.WANetworkManager.getInstance().getCurrentNetwork();
        // The network field holds the current network's type name, or "_unknown" when there is
        // none.
        assertEquals(network == null ? "_unknown" : network.getTypeName(), info.optString("network", null));

        sdk.setTrackingEnable(false);
        assertFalse(sdk.isTrackingEnabled());

        // A second addProperty overwrites the first; an unknown key reads as "".
        sdk.addProperty("k", "v1");
        sdk.addProperty("k", "v2");
        assertEquals("v2", sdk.getProperty("k"));
        assertEquals("", sdk.getProperty("missing"));
        // Only WINGA gets a display name; other platforms come back unchanged.
        assertEquals("Mobile/Email", sdk.getChannelDisplayName("WINGA"));
        assertEquals("FACEBOOK", sdk.getChannelDisplayName("FACEBOOK"));
    }

    @Test
    public void loginFlowSetBeforeInitializeIsStoredByIt() throws Exception {
        Sdk.reset();
        WASdkProperties.getInstance().setLoginFlowType(2);
        WASdkProperties.getInstance().setLoginFlowType(3);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        WASdkProperties.getInstance().initialize(app);
        assertEquals(2, WASharedPrefHelper.newInstance(app, "wa_sdk_login_config").getInt("wa_sdk_login_flow", 1));
    }

    @Test
    public void clearClientIdGivesANewIdOncePerInstall() throws Exception {
        Application app = Sdk.start();
        WASdkProperties sdk = WASdkProperties.getInstance();
        String first = sdk.getClientId();
        sdk.clearClientId(app);
        String second = sdk.getClientId();
        assertNotEquals(first, second);
        sdk.clearClientId(app);
        assertEquals(second, sdk.getClientId());
    }

    @Test
    public void channelComesFromTheApksMetaInfEntry() throws Exception {
        Application app = Sdk.start();
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.putNextEntry(new ZipEntry("META-INF/WA_googleplay"));
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("googleplay", WAUtil.getChannelFromMetaInf(app, "WA"));
        assertEquals("", WAUtil.getChannelFromMetaInf(app, "OTHER"));
    }

    @Test
    public void theShippedConfigRegistersWASdkCmp() throws Exception {
        // Parses the shipped asset through a path relative to the module directory, so the test
        // depends on the working directory.
        WASdkConfig config = WASdkConfigParser.parse(new java.io.FileInputStream("src/main/assets/wingsdk/wa_sdk_impl_config_winga.xml"));
        assertEquals("4.1.0", config.getVersion());
        assertEquals("com.wa.sdk.wa.cmp.WASdkCmp", config.getSupportedComponents().get("WINGA").get("CMP").getClassName());
    }

    @Test
    public void extraWrapperKeepsPlatformAndExtraForTheLoginComponent() throws Exception {
        JSONObject wrapped = new JSONObject(WAUtil.extraWrapper("GUEST", "server-1"));
        assertEquals("GUEST", wrapped.getString("plafCode"));
        assertEquals("server-1", wrapped.getString("extra"));
    }

    @Test
    public void callbackManagerHandsAResultToTheCallbackOfItsCode() {
        // A registered callback that returns true makes onActivityResult return true and receive
        // the result code. A code with no callback, here code + 1000, returns false.
        int code = WACallbackManagerImpl.RequestCodeOffset.AccountDeletion.toRequestCode();
        int[] heard = new int[1];
        WACallbackManager.getInstance().registerCallbackImpl(code, (resultCode, data) -> {
            heard[0] = resultCode;
            return true;
        });
        assertTrue(WACallbackManager.getInstance().onActivityResult(code, Activity.RESULT_OK, new Intent()));
        assertEquals(Activity.RESULT_OK, heard[0]);
        assertFalse(WACallbackManager.getInstance().onActivityResult(code + 1000, Activity.RESULT_OK, null));
    }

    @Test
    public void lifecycleUtilTracksTopInitialAndNonSdkActivities() throws Exception {
        Sdk.reset();
        WAActivityLifecycleUtil util = WAActivityLifecycleUtil.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).get();
        // Calling init twice with the same activity must not list it twice; the later list holds
        // it once.
        util.init(first);
        util.init(first);
        // The SDK page is created through Robolectric, so the util hears it through lifecycle
        // callbacks. It becomes the top activity but not the top non-SDK one.
        ActivityController<WAAccountDeletionActivity> sdkPage = Robolectric.buildActivity(WAAccountDeletionActivity.class).create();
        assertSame(sdkPage.get(), util.getTopActivity());
        assertSame(first, util.getInitActivity());
        assertSame(first, util.getTopNotSdkActivity());
        ActivityController<DemoActivity> demo = Robolectric.buildActivity(DemoActivity.class);
        // The demo page is only built, so its creation is reported by hand. Non-SDK activities are
        // listed newest first.
        util.onActivityCreated(demo.get(), null);
        assertEquals(Arrays.asList(demo.get(), first), util.getNotSdkActivities());

        util.onActivityDestroyed(demo.get());
        sdkPage.destroy();
        // Once the newer pages are destroyed the top falls back to first; after first is destroyed
        // there is no top.
        assertSame(first, util.getTopActivity());
        util.onActivityDestroyed(first);
        assertNull(util.getTopActivity());
    }
}
