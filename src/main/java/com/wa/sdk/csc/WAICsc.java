package com.wa.sdk.csc;

/**
 * Contract for a platform's customer service ("CSC") component.
 */
public abstract class WAICsc {

    public abstract void openAiHelpV2();
}
