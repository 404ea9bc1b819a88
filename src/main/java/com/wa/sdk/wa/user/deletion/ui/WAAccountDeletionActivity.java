/*
 * Wires two buttons. Cancel finishes with the default result. Confirm disables itself, calls
 * AccountDeletionManager.deleteAccount and turns the callback into an activity result before
 * finishing.
 */
package com.wa.sdk.wa.user.deletion.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WADeleteResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.base.BaseActivity;
import com.wa.sdk.wa.user.accountdeletion.AccountDeletionManager;

/**
 * The deletion page: asks the user to confirm, then deletes the logged-in account. It ends with
 * RESULT_OK once deleted, RESULT_FAILED when the deletion failed, and RESULT_CANCELED on back or
 * cancel.
 */
public class WAAccountDeletionActivity extends BaseActivity {

    /**
     * RESULT_FIRST_USER is the first code free for app use, so it is distinct from RESULT_OK (-1)
     * and RESULT_CANCELED (0).
     */
    public static final int RESULT_FAILED = RESULT_FIRST_USER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wa_sdk_activity_account_deletion);
        findViewById(R.id.wa_sdk_btn_deletion_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.wa_sdk_btn_deletion_confirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View confirmButton) {
        // Blocks a second request from a double tap. The button is never re-enabled, because every
        // callback path finishes the page.
        confirmButton.setEnabled(false);
        AccountDeletionManager.getInstance().deleteAccount(new WACallback<WADeleteResult>() {
            @Override
            public void onSuccess(int code, String message, WADeleteResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(int code, String message, WADeleteResult result, Throwable throwable) {
                // The server's message is formatted into the failure string before the page
                // closes.
                Toast.makeText(WAAccountDeletionActivity.this,
                        getString(R.string.wa_sdk_account_deletion_failed, message), Toast.LENGTH_LONG).show();
                setResult(RESULT_FAILED);
                finish();
            }
        });
    }
}
