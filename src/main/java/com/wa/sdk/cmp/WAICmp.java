package com.wa.sdk.cmp;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Contract for a platform's consent management ("CMP") component.
 */
public abstract class WAICmp {

    public abstract void initialize(Activity activity);

    public abstract void showPreferences(FragmentActivity activity);
}
