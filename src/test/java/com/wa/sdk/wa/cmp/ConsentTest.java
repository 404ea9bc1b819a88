/*
 * Checks the consent component registered as WINGA/"CMP", which drives Didomi and reports to a
 * recording vendor component whose calls list shows each step in order. Without a notice id,
 * outside a FragmentActivity, or with a notice id that has no notice file, the vendors only
 * receive "disable". Otherwise they receive "enable", and once a choice exists they get "consent
 * X" and "firebase A B". Tests seed a stored vendor set in shared preferences to imitate a choice
 * from an earlier run.
 */
package com.wa.sdk.wa.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.wa.sdk.cmp.WAICmp;
import com.wa.sdk.testing.RecordingVendor;
import com.wa.sdk.testing.Sdk;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        app = Sdk.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static WAICmp cmp() {
        return Sdk.component("WINGA", "CMP");
    }

    private static List<String> vendorCalls() {
        return Sdk.<RecordingVendor>component("FIREBASE", "CMP_VENDOR").calls;
    }

    /**
     * Clicks a button on the latest alert dialog and idles the main looper, so the consent
     * callbacks have run before the caller asserts.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutANoticeIdAFragmentActivityOrItsNoticeFileConsentManagementIsOff() throws Exception {
        // Each of the three off cases adds one "disable" and never shows a notice dialog.
        Sdk.metaData().remove("com.wa.sdk.CONSENT_NOTICE_ID");
        cmp().initialize(activity);
        assertEquals(Collections.singletonList("disable"), vendorCalls());

        Sdk.metaData().putString("com.wa.sdk.CONSENT_NOTICE_ID", "demo-notice");
        cmp().initialize(Robolectric.buildActivity(Activity.class).get());
        assertEquals(Arrays.asList("disable", "disable"), vendorCalls());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Sdk.metaData().putString("com.wa.sdk.CONSENT_NOTICE_ID", "unknown-notice");
        cmp().initialize(activity);
        assertEquals(Arrays.asList("disable", "disable", "disable"), vendorCalls());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theUsersAnswerToTheNoticeReachesVendorsAndIsKeptForTheNextRun() throws Exception {
        // A second initialize adds nothing. Accepting the notice gives consent true and both
        // firebase flags true.
        cmp().initialize(activity);
        cmp().initialize(activity);
        assertEquals(Collections.singletonList("enable"), vendorCalls());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("enable", "consent true", "firebase true true"), vendorCalls());

        // next run: a stored choice with ads (google) but not analytics is applied at ready, without a notice
        app.getSharedPreferences("didomi_stand_in", 0).edit().putStringSet("enabled_vendors", new HashSet<>(Collections.singleton("google"))).commit();
        // Restarts the SDK and clears recorded dialogs, so the next initialize starts fresh and
        // the null check only sees dialogs from this run.
        Sdk.reset();
        ShadowAlertDialog.reset();
        Sdk.start();
        cmp().initialize(activity);
        // With only "google" stored, ready reports consent false and firebase true false, and no
        // notice is shown.
        assertEquals(Arrays.asList("enable", "consent false", "firebase true false"), vendorCalls());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void preferencesOpenOnceReadyAndAChangedChoiceReachesVendors() {
        app.getSharedPreferences("didomi_stand_in", 0).edit().putStringSet("enabled_vendors", new HashSet<>(Arrays.asList("google", "c:googleana-4TXnJigR"))).commit();
        // Asking for preferences before initialize shows nothing. With both stored vendors, ready
        // reports everything true. Declining in the dialog that then opens reports consent false
        // and firebase false false.
        cmp().showPreferences(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        cmp().initialize(activity);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("enable", "consent true", "firebase true true", "consent false", "firebase false false"), vendorCalls());
    }

    @Test
    public void afterInitCallbacksWaitForTheNoticeOrAnError() {
        List<String> ran = new ArrayList<>();
        DidomiCmpManager manager = DidomiCmpManager.getInstance();
        // A callback added before initialize runs at once.
        manager.addAfterInitCallback(() -> ran.add("before"));
        assertEquals(Collections.singletonList("before"), ran);

        cmp().initialize(activity);
        // Callbacks added after initialize wait until the notice is answered, then run in the
        // order they were added.
        manager.addAfterInitCallback(() -> ran.add("first"));
        manager.addAfterInitCallback(() -> ran.add("second"));
        assertEquals(1, ran.size());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("before", "first", "second"), ran);

        // the notice shows again; a later error from Didomi releases what waits
        app.getSharedPreferences("didomi_stand_in", 0).edit().clear().commit();
        Didomi.getInstance().setupUI(activity);
        manager.addAfterInitCallback(() -> ran.add("third"));
        // Initializing with a notice id that has no file makes Didomi fail. That failure still
        // runs the waiting callback and disables the vendors.
        Didomi.getInstance().initialize(app, new DidomiInitializeParameters(null, null, null, null, false, null, "unknown-notice"));
        assertEquals(Arrays.asList("before", "first", "second", "third"), ran);
        assertTrue(vendorCalls().contains("disable"));
    }
}
