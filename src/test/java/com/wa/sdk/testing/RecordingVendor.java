/*
 * Stands in for a consent-management vendor, appending one plain string per call to calls, e.g.
 * firebase true false for updateFirebaseConsent(true, false).
 */
package com.wa.sdk.testing;

import com.wa.sdk.cmp.WAICmpVendor;

import java.util.ArrayList;
import java.util.List;

public class RecordingVendor extends WAICmpVendor {
    public final List<String> calls = new ArrayList<>();

    @Override public void updateConsent(boolean consent) { calls.add("consent " + consent); }
    @Override public void updateFirebaseConsent(boolean ads, boolean analytics) { calls.add("firebase " + ads + " " + analytics); }
    @Override public void onDisableCmp() { calls.add("disable"); }
    @Override public void onEnableCmp() { calls.add("enable"); }
}
