/*
 * Drives the example end to end under Robolectric. The activity is brought up and queued
 * main-thread work is run, then the consent dialog's positive button is clicked. Last, a login is
 * started whose callback prints whichever outcome arrives. The test asserts nothing; its printed
 * lines are the result.
 */
package com.wa.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WALoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the example app under Robolectric, the Android host here: opens DemoActivity, answers the
 * consent notice as its user, then logs in with a platform that has no component.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

    @Test
    public void run() {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        // Runs every task queued on the main looper, so work posted during setup has finished
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("User agrees to all in the consent notice");
        // Takes the most recently shown AlertDialog, so this relies on the consent notice being
        // the latest one; with no dialog shown the lookup gives null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WAUserProxy.login(activity, "NO_SUCH_PLATFORM", new WACallback<WALoginResult>() {
            @Override
            public void onSuccess(int code, String message, WALoginResult result) {
                System.out.println("login: onSuccess(" + code + ", " + message + ")");
            }

            @Override
            public void onCancel() {
                System.out.println("login: onCancel()");
            }

            @Override
            public void onError(int code, String message, WALoginResult result, Throwable throwable) {
                System.out.println("login: onError(" + code + ", " + message + ")");
            }
        }, "server-1");
    }
}
