/*
 * Static factories create, configure and show the dialog in one call and return it so the caller
 * can dismiss it later. The private constructor means dialogs come only from these factories.
 */
package com.wa.sdk.wa.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An indeterminate progress dialog with an optional message.
 */
public class LoadingDialog extends ProgressDialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Shows a dialog that back and outside taps do not close.
     */
    public static LoadingDialog showLoadingDialog(Context context, CharSequence message) {
        return showLoadingDialog(context, message, false, false, null);
    }

    public static LoadingDialog showLoadingDialog(Context context, CharSequence message, boolean cancelable,
                                                  boolean canceledOnTouchOutside,
                                                  DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A null listener, which the short overload passes, leaves no cancel listener set.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
