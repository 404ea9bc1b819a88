/*
 * Tracks the app's live activities in an ArrayList in the order they appear. The list is fed by
 * the Application lifecycle callbacks that init registers on this singleton. init records its
 * activity and that activity's toString as the initial marker. Later creations append to the list
 * and destructions remove from it, so the last item is the newest. Lookups scan this list: the top
 * activity is the last item, the initial one is found by matching the recorded string, and the
 * not-SDK queries walk newest to oldest, filtering on package text in toString.
 */
package com.wa.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Keeps the live activities in creation order, so the top, the initial
 * and the non-SDK activities can be looked up.
 */
public class WAActivityLifecycleUtil implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile WAActivityLifecycleUtil instance = null;

    private final ArrayList<Activity> mActivityList = new ArrayList<>();
    /**
     * Compared against each listed activity's toString; while it stays empty, before init,
     * getInitActivity returns null.
     */
    private String mInitActivityClassName = "";

    private WAActivityLifecycleUtil(){}

    public static WAActivityLifecycleUtil getInstance() {
        if (instance == null) {
            synchronized (WAActivityLifecycleUtil.class) {
                if (instance == null) {
                    instance = new WAActivityLifecycleUtil();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        mInitActivityClassName = activity.toString();
        // This activity already exists, so onActivityCreated never fires for it; it has to be
        // added here, once, even when init is repeated.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
        LogUtil.v("WA_INTERFACE_4.1.0", "Activity Init：" + activity + " , current size:" + mActivityList.size());

        // Unregistering first keeps repeated init calls from registering twice, which would add
        // each created activity more than once.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Appended with no duplicate check, so the newest activity is always last.
        mActivityList.add(activity);
        LogUtil.v("WA_INTERFACE_4.1.0", "Activity 创建：" + activity + " , current size:" + mActivityList.size());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
        LogUtil.v("WA_INTERFACE_4.1.0", "Activity 销毁：" + activity + " , current size:" + mActivityList.size());
    }

    public Activity getTopActivity() {
        int size = mActivityList.size();
        // An empty list, for example before init, yields null rather than an index error.
        return size == 0 ? null : mActivityList.get(size - 1);
    }

    public Activity getInitActivity() {
        for (int i=0; i<mActivityList.size(); i++) {
            Activity activity = mActivityList.get(i);
            if (!TextUtils.isEmpty(mInitActivityClassName) && mInitActivityClassName.equals(activity.toString())) {
                return activity;
            }
        }
        return null;
    }

    public Activity getTopNotSdkActivity() {
        for (int i=mActivityList.size()-1; i>=0; i--) {
            Activity activity = mActivityList.get(i);
            String activityClassName = activity.toString();
            // For example, com.wa.sdk.demo.MainActivity passes through the demo rule,
            // com.wa.sdk.LoginActivity is skipped, and any activity outside com.wa.sdk passes.
            if (activityClassName.contains("com.wa.sdk.demo") || !activityClassName.contains("com.wa.sdk")) {
                return activity;
            }
        }
        return null;
    }

    public ArrayList<Activity> getNotSdkActivities() {
        ArrayList<Activity> activityList = new ArrayList<>();
        // Walking backwards makes the returned list newest first, the reverse of mActivityList.
        for (int i=mActivityList.size()-1; i>=0; i--) {
            Activity activity = mActivityList.get(i);
            String activityClassName = activity.toString();
            if (activityClassName.contains("com.wa.sdk.demo") || !activityClassName.contains("com.wa.sdk")) {
                activityList.add(activity);
            }
        }
        return activityList;
    }

    /**
     * Only creation and destruction change the list; the remaining callbacks are intentionally
     * empty.
     */
    @Override
    public void onActivityStarted(Activity activity) {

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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
}
