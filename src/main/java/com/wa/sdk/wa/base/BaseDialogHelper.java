/*
 * Serves as a base for dialog helpers that share one Context. It offers toast shortcuts and keeps
 * at most one tracked loading dialog, which it shows and dismisses. It can also cancel background
 * tasks. Its nested listeners turn keyboard Send/Done actions into a button click, run a 60-second
 * countdown on a code-request button, and drop repeat clicks that come within one second.
 */
package com.wa.sdk.wa.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wa.sdk.wa.R;
import com.wa.sdk.wa.widget.LoadingDialog;

public abstract class BaseDialogHelper {

    protected Context context;

    /**
     * Sixty seconds in milliseconds (60 * 1000 = 60000), visible to subclasses.
     */
    protected final long timeoutMillis = 60 * 1000L;

    public BaseDialogHelper(Context context) {
        this.context = context;
    }

    protected void showLongToast(int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_LONG).show();
    }

    protected void showShortToast(int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }


    private LoadingDialog loadingDialog;
    protected void showLoading() {
        // A new dialog is created only when none is tracked or the tracked one is hidden while a
        // context exists. A dialog that is still showing is kept, so repeated calls never stack
        // dialogs.
        if (loadingDialog == null || (!loadingDialog.isShowing() && context != null)) {
            loadingDialog = LoadingDialog.showLoadingDialog(context, null);
        }
    }

    protected void showLoading(DialogInterface.OnCancelListener listener) {
        // Follows the same reuse rule, and passes listener so the caller hears when the dialog is
        // cancelled.
        if (loadingDialog == null || (!loadingDialog.isShowing() && context != null)) {
            loadingDialog = LoadingDialog.showLoadingDialog(context, null, true, false, listener);
        }
    }

    protected void dismissLoading() {
        // Only a showing dialog is cancelled and forgotten. A hidden one stays referenced until
        // showLoading replaces it.
        if (loadingDialog != null && loadingDialog.isShowing() && context != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    protected void cancelTask(AsyncTask task) {
        // Skips null or already-cancelled tasks. The true argument lets a running task's thread be
        // interrupted.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }


    public class EnterKeyClickListener implements TextView.OnEditorActionListener {
        Button button;
        public EnterKeyClickListener(Button button) {
            this.button = button;
        }
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Send and Done act the same way. Returning true consumes the action only when the
            // enabled button was clicked; false leaves the action to default keyboard handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (button.isEnabled()) {
                    // fire the button click
                    button.performClick();
                    return true;
                } else {
                    return false;
                }
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (button.isEnabled()) {
                    // fire the button click
                    button.performClick();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        }
    }

    public class CodeCountDownTimer extends CountDownTimer {

        private final Button button;

        public CodeCountDownTimer(Button button) {
            // Lasts 60000 ms and ticks every 1000 ms.
            super(60 * 1000L,1000L);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Integer division shows whole seconds, so 42500 ms left displays as "42 s".
            button.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            button.setEnabled(true);
            button.setText(R.string.wa_sdk_get_code);
        }
    }

    public static abstract class DebouncedClickListener implements View.OnClickListener {
        private final long MIN_CLICK_INTERVAL = 1000;
        private long lastClickTime = 0;
        @Override
        public void onClick(View v) {
            long currentTime = SystemClock.elapsedRealtime();
            // A click less than 1000 ms after the last accepted one is ignored. For example, with
            // an accepted click at 5000, a click at 5600 is dropped and one at 6000 passes.
            if (currentTime - lastClickTime < MIN_CLICK_INTERVAL)
                return;
            // Only accepted clicks move the mark, so dropped clicks never extend the quiet window.
            lastClickTime = SystemClock.elapsedRealtime();
            onDebouncedClick(v);
        }
        public abstract void onDebouncedClick(View v);
    }

}
