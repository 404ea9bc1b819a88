/*
 * Stand-in for the Didomi consent SDK, which no registry here serves: just the members that
 * DidomiCmpManager calls, doing their work plainly. The vendors of a notice come from the app's
 * asset "didomi/<notice id>.json", {"vendors":["…"]}; without a notice id or that file it can't
 * start and runs its onError callbacks. The user's choice, the set of enabled vendors, is kept in
 * the "didomi_stand_in" prefs across runs.
 */
package io.didomi.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Didomi {

    private static final String KEY_ENABLED_VENDORS = "enabled_vendors";
    private static Didomi instance;

    private final List<EventListener> listeners = new ArrayList<>();
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final List<DidomiCallable> errorCallbacks = new ArrayList<>();
    private final Set<String> noticeVendors = new HashSet<>();
    private SharedPreferences choice;
    private FragmentActivity uiActivity;
    private boolean ready;

    public static synchronized Didomi getInstance() {
        if (instance == null) {
            instance = new Didomi();
        }
        return instance;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs the callback at once when ready, else once it is.
     */
    public void onReady(DidomiCallable callback) {
        if (ready) {
            call(callback);
        } else {
            readyCallbacks.add(callback);
        }
    }

    public void onError(DidomiCallable callback) {
        errorCallbacks.add(callback);
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        try (InputStream in = application.getAssets().open("didomi/" + parameters.noticeId + ".json")) {
            JSONArray vendors = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("vendors");
            for (int i = 0; i < vendors.length(); i++) {
                noticeVendors.add(vendors.getString(i));
            }
        } catch (IOException | JSONException e) {
            Log.e("Didomi", "can't start: " + e);
            for (DidomiCallable callback : errorCallbacks) {
                call(callback);
            }
            return;
        }
        choice = application.getSharedPreferences("didomi_stand_in", 0);
        ready = true;
        for (DidomiCallable callback : readyCallbacks) {
            call(callback);
        }
        readyCallbacks.clear();
        showNoticeIfNeeded();
    }

    /**
     * The notice shows on this activity once ready, while no choice is stored.
     */
    public void setupUI(FragmentActivity activity) {
        uiActivity = activity;
        showNoticeIfNeeded();
    }

    public boolean shouldUserStatusBeCollected() {
        return !choice.contains(KEY_ENABLED_VENDORS);
    }

    public UserStatus getUserStatus() {
        return new UserStatus(choice.getStringSet(KEY_ENABLED_VENDORS, new HashSet<>()));
    }

    /**
     * Offers only agree-to-all or disagree-to-all, unlike Didomi's preferences screen, which lets
     * the user choose per purpose and per vendor.
     */
    public void showPreferences(FragmentActivity activity) {
        askChoice(activity, "Consent preferences");
    }

    private void showNoticeIfNeeded() {
        if (ready && uiActivity != null && shouldUserStatusBeCollected()) {
            askChoice(uiActivity, "We value your privacy");
            for (EventListener listener : listeners) {
                listener.showNotice(new ShowNoticeEvent());
            }
        }
    }

    private void askChoice(FragmentActivity activity, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Vendors: " + TextUtils.join(", ", noticeVendors))
                .setCancelable(false)
                .setPositiveButton("Agree to all", (dialog, which) -> storeChoice(noticeVendors))
                .setNegativeButton("Disagree to all", (dialog, which) -> storeChoice(new HashSet<>()))
                .show();
    }

    private void storeChoice(Set<String> enabledVendors) {
        choice.edit().putStringSet(KEY_ENABLED_VENDORS, new HashSet<>(enabledVendors)).commit();
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.consentChanged(new ConsentChangedEvent());
        }
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.hideNotice(new HideNoticeEvent());
        }
    }

    private static void call(DidomiCallable callback) {
        try {
            callback.call();
        } catch (Exception e) {
            Log.e("Didomi", "callback failed: " + e);
        }
    }
}
