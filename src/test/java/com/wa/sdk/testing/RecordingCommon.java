/*
 * Stands in for the common module: each void or boolean call appends its name and key arguments to
 * calls, formatted by Arrays.toString, so a test can compare the order in which a proxy forwards
 * calls. The getters return the fixed adPage and analytics objects instead of recording anything.
 * getAppUpdateLink answers its callback at once with code 200.
 */
package com.wa.sdk.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.WAActivityAdPage;
import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordingCommon extends WAICommon {
    public final List<String> calls = new ArrayList<>();
    /**
     * The same object is returned on every getActivityAdPage call, so a test can check identity;
     * the callback passed there is never invoked.
     */
    public final WAActivityAdPage adPage = new WAActivityAdPage();
    public final WAActivityAnalytics analytics = new WAActivityAnalytics();

    /**
     * Uses plain toString rather than deepToString; every part passed here is a scalar or a
     * string, so no array reaches it.
     */
    private void record(Object... parts) {
        calls.add(Arrays.toString(parts));
    }

    @Override public void enableLogcat(Activity a) { record("enableLogcat"); }
    @Override public void disableLogcat(Activity a) { record("disableLogcat"); }
    @Override public void log(String type, String message) { record("log", type, message); }
    @Override public void logEvent(String type, String key, long value, String code) { record("logEvent", type, key, value, code); }
    /**
     * Both checkSelfPermission overloads record under check; the longer one adds force and the two
     * texts, so the part count tells them apart.
     */
    @Override public void checkSelfPermission(Activity a, String p, WAPermissionCallback c) { record("check", p); }
    @Override public void checkSelfPermission(Activity a, String p, boolean force, String h, String h2, WAPermissionCallback c) { record("check", p, force, h, h2); }
    /**
     * Records only the request code and always reports the result as handled.
     */
    @Override public boolean onRequestPermissionsResult(Activity a, int code, String[] p, int[] g) { record("permissionsResult", code); return true; }
    /**
     * Answers without recording, so a test sees this call only through its callback.
     */
    @Override public void getAppUpdateLink(WACallback<String> c) { c.onSuccess(200, "link", "https://update"); }
    @Override public void floatView(Activity a, boolean show) { record("floatView", show); }
    @Override public void getAnnouncementInfo(Activity a) { record("announcement"); }
    @Override public WAActivityAdPage getActivityAdPage(Activity a, WACallback<WAResult> c) { return adPage; }
    @Override public WAActivityAnalytics getActivityAnalytics(Activity a) { return analytics; }
    @Override public void onCreate(Activity a, Bundle b) { record("onCreate"); }
    @Override public void onStart(Activity a) { record("onStart"); }
    @Override public void onResume(Activity a) { record("onResume"); }
    @Override public void onPause(Activity a) { record("onPause"); }
    @Override public void onStop(Activity a) { record("onStop"); }
    @Override public void onRestart(Activity a) { record("onRestart"); }
    @Override public void onNewIntent(Activity a, Intent i) { record("onNewIntent"); }
    @Override public void onActivityResult(Activity a, int request, int result, Intent d) { record("onActivityResult", request, result); }
    @Override public void onDestroy(Activity a) { record("onDestroy"); }
}
