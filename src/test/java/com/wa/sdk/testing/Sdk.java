package com.wa.sdk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.utils.WAActivityLifecycleUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.LoginTrack;
import com.wa.sdk.wa.cmp.DidomiCmpManager;
import com.wa.sdk.wa.user.accountdeletion.AccountDeletionManager;
import com.wa.sdk.wa.user.floating.FloatingWebManager;

import io.didomi.sdk.Didomi;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test support: a fresh SDK in the example host app for each test. */
public final class Sdk {

    private Sdk() {
    }

    /** Clears the SDK's singletons, which outlive a Robolectric test. */
    public static void reset() throws ReflectiveOperationException {
        clear(WASdkProperties.class, "mInstance");
        clear(WACommonProxy.class, "mCommonComponent");
        clear(LoginTrack.class, "loginTrack");
        clear(LoginTrack.class, "waLoginTrackInstance");
        clear(DidomiCmpManager.class, "instance");
        clear(Didomi.class, "instance");
        clear(FloatingWebManager.class, "instance");
        clear(AccountDeletionManager.class, "instance");
        clear(WAActivityLifecycleUtil.class, "instance");
    }

    /** reset, then initialize with the host app's manifest. */
    public static Application start() throws ReflectiveOperationException {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        WASdkProperties.getInstance().initialize(app);
        return app;
    }

    /** The host app's manifest meta-data, as the SDK reads it. */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @SuppressWarnings("unchecked")
    public static <T> T component(String plaf, String module) {
        return (T) WAComponentFactory.createComponent(plaf, module);
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A callback that writes what it hears to a list. */
    public static class Answer<T> implements com.wa.sdk.common.model.WACallback<T> {
        public final List<String> heard = new ArrayList<>();

        @Override
        public void onSuccess(int code, String message, T result) {
            heard.add("success " + code + " " + message);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onError(int code, String message, T result, Throwable throwable) {
            heard.add("error " + code + " " + message);
        }
    }
}
