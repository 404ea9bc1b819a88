/*
 * Declares, with no code of its own, the operations a CMN component offers: turning logcat output
 * on and off, writing log lines and events, permission checks and their results, an update link, a
 * float view, announcements, an activity ad page and activity analytics. Answers that arrive later
 * come through WACallback or WAPermissionCallback; only the ad page, the analytics and the
 * permission-result boolean are return values.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

/**
 * Contract for a platform's "CMN" component. WACommonProxy casts the factory's result to this
 * type, so implementations must extend it.
 */
public abstract class WAICommon {

    public abstract void enableLogcat(Activity activity);

    public abstract void disableLogcat(Activity activity);

    public abstract void log(String logType, String message);

    public abstract void logEvent(String eventType, String firebaseEventKey, long eventValue, String analyticsCode);

    public abstract void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback);

    /**
     * Longer form of checkSelfPermission: it adds forceRequest and two hint strings, and both
     * forms report through the same WAPermissionCallback type.
     */
    public abstract void checkSelfPermission(Activity activity, String permission, boolean forceRequest, String hint,
                                             String hint2, WAPermissionCallback callback);

    public abstract boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void getAppUpdateLink(WACallback<String> callback);

    public abstract void floatView(Activity activity, boolean isShow);

    public abstract void getAnnouncementInfo(Activity activity);

    public abstract WAActivityAdPage getActivityAdPage(Activity activity, WACallback<WAResult> callback);

    public abstract WAActivityAnalytics getActivityAnalytics(Activity activity);

    /**
     * From here down the hooks match the Activity lifecycle callbacks by name and parameters, each
     * with the activity as its first argument.
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent newIntent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onDestroy(Activity activity);
}
