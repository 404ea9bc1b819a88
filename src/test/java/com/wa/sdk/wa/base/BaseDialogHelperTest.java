/*
 * Exercises the shared dialog helper on a Robolectric activity: a single loading dialog, the
 * enter-key listener, the verification-code countdown, the debounced click, task cancelling and
 * toasts. A button whose click listener increments clicks is the target of the listeners, so
 * clicks counts every click that gets through.
 */
package com.wa.sdk.wa.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogHelperTest {

    private Activity activity;
    private BaseDialogHelper helper;
    private Button button;
    private int clicks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty anonymous subclass exercises only the base class's behaviour.
        helper = new BaseDialogHelper(activity) {
        };
        button = new Button(activity);
        button.setOnClickListener(v -> clicks++);
    }

    @Test
    public void loadingShowsOneDialogUntilDismissed() {
        int[] cancelled = new int[1];
        // Three show calls must leave exactly one dialog on screen. After dismissal exactly one
        // cancel is counted, so the repeated calls neither open a second dialog nor add a second
        // counted cancel.
        helper.showLoading(dialog -> cancelled[0]++);
        helper.showLoading(dialog -> cancelled[0]++);
        helper.showLoading();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog first = ShadowDialog.getLatestDialog();

        helper.dismissLoading();
        // Flushes the main looper so queued dismissal work has run before the dialog state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertEquals(1, cancelled[0]);

        helper.showLoading();
        // After dismissal, showing again creates a new dialog instead of reusing the old one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enterKeyClicksAnEnabledButtonOnSendOrDone() {
        BaseDialogHelper.EnterKeyClickListener listener = helper.new EnterKeyClickListener(button);
        // SEND and DONE click the button and report the action handled. NEXT is ignored. A
        // disabled button is not clicked and the action is reported unhandled, so clicks ends at
        // 2.
        assertTrue(listener.onEditorAction(null, EditorInfo.IME_ACTION_SEND, null));
        assertTrue(listener.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null));
        assertFalse(listener.onEditorAction(null, EditorInfo.IME_ACTION_NEXT, null));
        button.setEnabled(false);
        assertFalse(listener.onEditorAction(null, EditorInfo.IME_ACTION_SEND, null));
        assertEquals(2, clicks);
    }

    @Test
    public void codeCountDownShowsSecondsLeftThenTheGetCodeLabel() {
        helper.new CodeCountDownTimer(button).start();
        // After 15 s the label reads 44 or 45 seconds left, which is consistent with a count from
        // about 60 (60 − 15 = 45). The regex allows one less in case a tick lands early. By 61 s
        // the timer has finished, re-enabled the button and restored the "Get code" label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15_000));
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().matches("4[45] s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertTrue(button.isEnabled());
        assertEquals("Get code", button.getText().toString());
    }

    @Test
    public void debouncedClickDropsASecondClickWithinOneSecond() {
        BaseDialogHelper.DebouncedClickListener listener = new BaseDialogHelper.DebouncedClickListener() {
            @Override
            public void onDebouncedClick(android.view.View v) {
                clicks++;
            }
        };
        // Advancing 2 s first puts the first click more than a second past the clock's start, so
        // that click is not itself dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        listener.onClick(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        // A click 999 ms after the last is dropped. Once a full 1000 ms has passed the next click
        // goes through, so the window ends at exactly one second.
        listener.onClick(button);
        assertEquals(1, clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        listener.onClick(button);
        assertEquals(2, clicks);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void cancelTaskAndToasts() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        };
        // cancelTask cancels the given task and tolerates null.
        helper.cancelTask(task);
        helper.cancelTask(null);
        assertTrue(task.isCancelled());

        // Resource-id overloads show the resolved string, and the String overload shows its text
        // as given.
        helper.showLongToast(com.wa.sdk.wa.R.string.wa_sdk_get_code);
        assertEquals("Get code", ShadowToast.getTextOfLatestToast());
        helper.showShortToast(com.wa.sdk.wa.R.string.wasdk_ad_login_alerttitle);
        assertEquals("Account being deleted", ShadowToast.getTextOfLatestToast());
        helper.showLongToast("plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
    }
}
