package com.wa.sdk.wa.cmp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.wa.LogTags;
import com.wa.sdk.cmp.WAICmpVendor;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Manager class for handling CMP (Consent Management Platform) integration using the Didomi SDK.
 */
public class DidomiCmpManager {

    /**
     * Set only after Didomi.initialize returns without throwing; the early returns leave it false,
     * so a later call tries again.
     */
    private boolean initialized;

    private boolean hasNoticeId;
    private String noticeId;
    /** Indicates whether a consent notice is currently being shown. */
    private boolean noticeShowing;

    // Cached list of callbacks waiting for the notice dismissal.
    private final ArrayList<AfterInitCallback> pendingCallbacks = new ArrayList<>();

    /** Singleton instance of DidomiCmpManager. */
    private static volatile DidomiCmpManager instance;

    /**
     * Private constructor to prevent instantiation.
     */
    private DidomiCmpManager() {
    }

    /**
     * Returns the singleton instance of DidomiCmpManager, initializing it if needed.
     *
     * @return the singleton instance
     */
    public static DidomiCmpManager getInstance() {
        // Double-checked locking; volatile makes other threads see a fully constructed instance.
        if (instance == null) {
            synchronized (DidomiCmpManager.class) {
                if (instance == null) {
                    instance = new DidomiCmpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize Didomi SDK with the application context and configuration.
     * If no notice ID is configured or the activity is not a FragmentActivity,
     * CMP support is disabled for all vendors.
     *
     * @param activity the activity to be used for initialization
     */
    public void initialize(Activity activity) {
        if (initialized) {
            LogUtil.d(LogTags.TAG, "Didomi - already initialize.");
            return;
        }
        Bundle metaData = WAUtil.getMataDatasFromManifest(activity);
        // A missing key leaves noticeId null, and an empty value is treated the same by the check
        // below.
        if (metaData != null && !metaData.isEmpty() && metaData.containsKey("com.wa.sdk.CONSENT_NOTICE_ID")) {
            noticeId = metaData.getString("com.wa.sdk.CONSENT_NOTICE_ID", "");
        }
        hasNoticeId = !TextUtils.isEmpty(noticeId);
        // Without a notice ID every vendor is told CMP is disabled and Didomi is never started.
        if (!hasNoticeId) {
            LogUtil.d(LogTags.TAG, "Not initialize Didomi, no config Notice ID.");
            notifyCmpDisabled();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            LogUtil.e(LogTags.TAG, "Didomi initialize error, Activity object is not FragmentActivity");
            notifyCmpDisabled();
            return;
        }

        this.setupUi((FragmentActivity) activity);

        try {
            // Listeners are registered before initialize is called, so events raised during
            // initialization reach them.
            Didomi.getInstance().addEventListener(new EventListener() {
                @Override
                public void consentChanged(ConsentChangedEvent event) {
                    super.consentChanged(event);
                    LogUtil.d(LogTags.TAG,"Didomi - consentChanged");
                    // Each consent change re-applies vendor consent once Didomi is ready.
                    scheduleConsentUpdate();
                }

                @Override
                public void hideNotice(HideNoticeEvent event) {
                    super.hideNotice(event);
                    LogUtil.d(LogTags.TAG,"Didomi - hideNotice");
                    // Dismissing the notice releases callbacks queued by addAfterInitCallback
                    // while it was showing.
                    noticeShowing = false;
                    runPendingCallbacks();
                }

                @Override
                public void showNotice(ShowNoticeEvent event) {
                    super.showNotice(event);
                    LogUtil.d(LogTags.TAG,"Didomi - showNotice");
                }
            });
            Didomi.getInstance().onReady(this::onReady);
            Didomi.getInstance().onError(this::onError);
            String apiKey = "YOUR_DIDOMI_API_KEY";
            DidomiInitializeParameters parameters = new DidomiInitializeParameters(apiKey,  null, null,  null,  false, null, noticeId);
            LogUtil.i(LogTags.TAG, "Didomi - initialize Notice ID: " + noticeId);
            Didomi.getInstance().initialize(activity.getApplication(), parameters);
            initialized = true;
        } catch (Exception e) {
            LogUtil.e(LogTags.TAG, "Didomi - CMP initialize error:" + e);
            // Any setup failure disables CMP for vendors and leaves initialized false.
            notifyCmpDisabled();
        }
    }

    /**
     * Initializes the Didomi user interface for the given activity.
     *
     * @param activity the parent {@link FragmentActivity}
     */
    public void setupUi(FragmentActivity activity) {
        Didomi.getInstance().setupUI(activity);
    }

    /**
     * Event callback triggered when Didomi SDK is ready.
     */
    private void onReady() {
        try {
            // The flag stays true until hideNotice or onError clears it and flushes the queued
            // callbacks.
            noticeShowing = Didomi.getInstance().shouldUserStatusBeCollected();
            LogUtil.d(LogTags.TAG, "Didomi - shouldUserStatusBeCollected: " + noticeShowing);
            // Vendors are enabled before any consent is applied.
            notifyCmpEnabled();
            // When no consent needs collecting, the stored choice is applied now; otherwise
            // consentChanged applies it after the user answers.
            if (!noticeShowing) {
                scheduleConsentUpdate();
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, checked or not.
            throw sneakyThrow(t);
        }
    }

    /**
     * Event callback triggered when Didomi SDK encounters an error.
     */
    private void onError() {
        // Any init error is handled like missing configuration, and queued callbacks are run so
        // they are not held indefinitely.
        LogUtil.e(LogTags.TAG, "Didomi - onError: first init without network.");
        notifyCmpDisabled();
        noticeShowing = false;
        runPendingCallbacks();
    }

    /**
     * Sets the consent state based on the vendor consent settings provided by Didomi.
     */
    private static void applyVendorConsent() {
        try {
            Didomi didomi = Didomi.getInstance();
            Set<String> enabledVendors = didomi.getUserStatus().getVendors().getGlobal().getEnabled();
            boolean analytics = enabledVendors.contains("c:googleana-4TXnJigR");
            boolean ads = enabledVendors.contains("google");
            LogUtil.i(LogTags.TAG, "Didomi - setting consent state, Google:" + ads + ", GoogleAnalytics:" + analytics);
            Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMP_VENDOR");
            for (String plaf : components.keySet()) {
                // Entries whose component comes back null are skipped.
                WAICmpVendor vendor = (WAICmpVendor) WAComponentFactory.createComponent(plaf, "CMP_VENDOR");
                if (null == vendor) {
                    continue;
                }
                // ads and analytics allow both
                vendor.updateConsent(ads && analytics);
                vendor.updateFirebaseConsent(ads, analytics);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Call all modules with Vendor to disable CMP support. */
    private void notifyCmpDisabled() {
        LogUtil.v(LogTags.TAG,"Didomi - call onDisableCmp");
        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMP_VENDOR");
        for (String plaf : components.keySet()) {
            WAICmpVendor vendor = (WAICmpVendor) WAComponentFactory.createComponent(plaf, "CMP_VENDOR");
            if (null == vendor) {
                continue;
            }
            vendor.onDisableCmp();
        }
    }

    /** Call all modules with Vendor to enable CMP support. */
    private void notifyCmpEnabled() {
        LogUtil.v(LogTags.TAG,"Didomi - call onEnableCmp");
        Map<String, ?> components = WASdkProperties.getInstance().getComponentsByModule("CMP_VENDOR");
        for (String plaf : components.keySet()) {
            WAICmpVendor vendor = (WAICmpVendor) WAComponentFactory.createComponent(plaf, "CMP_VENDOR");
            if (null == vendor) {
                continue;
            }
            vendor.onEnableCmp();
        }
    }

    /**
     * Call {@link #applyVendorConsent()} when isReady.
     */
    private void scheduleConsentUpdate() {
        // If registration throws, the error is only logged and consent is not applied for this
        // request.
        callWhenReady(() -> {
            applyVendorConsent();
        });
    }

    //***********************************showPreferences***********************************

    public void showPreferences(FragmentActivity activity) {
        callWhenReady(() -> {
            showPreferencesNow(activity);
        });
    }

    private static void showPreferencesNow(FragmentActivity activity) {
        try {
            Didomi.getInstance().showPreferences(activity);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    //***********************************AfterInitCallback***********************************

    /**
     * Interface representing a callback to execute after CMP initialization.
     */
    public interface AfterInitCallback {
        /**
         * Executes the callback logic.
         */
        void run();
    }

    /**
     * Adds an AfterInitCallback to be invoked after initialization.
     * If no notice is being shown, the callback is executed immediately.
     *
     * @param afterInitCallback the callback to add
     */
    public void addAfterInitCallback(AfterInitCallback afterInitCallback) {
        // With no notice showing, including before onReady and when CMP is disabled, the callback
        // runs at once on the caller's thread.
        if (!noticeShowing) {
            LogUtil.d(LogTags.TAG, "Didomi - init notice not showing, call immediately.");
            if (null != afterInitCallback) {
                afterInitCallback.run();
            }
        } else {
            LogUtil.d(LogTags.TAG, "Didomi - init notice is showing, add to AfterInitShowingCallback: " + afterInitCallback);
            pendingCallbacks.add(afterInitCallback);
        }
    }

    /**
     * Runs all pending callbacks in the queue and removes the executed ones.
     */
    private void runPendingCallbacks() {
        // Callbacks run in list order; null entries are never run or removed.
        if (!pendingCallbacks.isEmpty()) {
            LogUtil.d(LogTags.TAG,"Didomi - AfterInitShowingCallback not empty, size:" + pendingCallbacks.size() + ", list:" + pendingCallbacks);
            ArrayList<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < pendingCallbacks.size(); i++) {
                AfterInitCallback item = pendingCallbacks.get(i);
                if (null != item) {
                    item.run();
                    indexList.add(i);
                }
            }
            // remove from the highest index down so earlier removals don't shift later indices
            Collections.reverse(indexList);
            for (Integer index : indexList) {
                // intValue() selects remove(int) by position; passing the Integer would call
                // remove(Object) instead.
                pendingCallbacks.remove(index.intValue());
                LogUtil.d(LogTags.TAG, "Remove mAfterInitShowingCallbacks called index:" + index);
            }
        }
    }

    //***********************************Utils***********************************

    /**
     * Registers {@code callback} to be called once the SDK is ready.
     * Registration errors are logged.
     *
     * @param callback the {@link DidomiCallable}
     */
    private void callWhenReady(DidomiCallable callback) {
        try {
            Didomi.getInstance().onReady(callback);
        } catch (Exception e) {
            LogUtil.e(LogTags.TAG,"callAfterReady  Error:" + e);
        }
    }

    /**
     * Rethrows checked exceptions from the Didomi SDK without declaring them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so nothing is converted; the return type lets callers
        // write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
