/*
 * Counts openAiHelpV2 calls in opened, which starts at zero.
 */
package com.wa.sdk.testing;

import com.wa.sdk.csc.WAICsc;

public class RecordingCsc extends WAICsc {
    public int opened;

    @Override public void openAiHelpV2() { opened++; }
}
