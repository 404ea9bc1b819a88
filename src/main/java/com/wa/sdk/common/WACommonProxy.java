/*
 * Static facade that forwards common-module requests and activity lifecycle events to components
 * that WAComponentFactory builds under the module key "CMN". Calls that take no platform use one
 * component for platform "WINGA", created on first use and kept in mCommonComponent for every
 * later such call. If the factory returns null, nothing is stored, an error is logged and the call
 * returns early, so the next call asks the factory again. Calls that take a platform first check
 * that WASdkProperties has a CMN component registered for it, then ask the factory on every call
 * without storing the result. Lifecycle methods send each event to every platform registered under
 * CMN.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

import java.util.Set;

public final class WACommonProxy {
    
    /**
     * Shared by every method that takes no platform argument; stays null until the factory first
     * returns a non-null "WINGA" component, after which it is never reset.
     */
    private static WAICommon mCommonComponent;
    
    /**
     * Failure to get the component only logs an error, so the caller cannot tell whether logcat
     * output was enabled.
     */
    public static void enableLogcat(Activity activity) {
        
        if (mCommonComponent == null) {
            
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            // A null here is left in the field rather than stored as a marker, so every call keeps
            // retrying creation until it succeeds.
            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.enableLogcat(activity);
    }

    /**
     * Uses the same lazy creation as enableLogcat, so whichever of the two runs first creates the
     * shared component.
     */
    public static void disableLogcat(Activity activity) {
        
        if (mCommonComponent == null) {
            
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.disableLogcat(activity);
    }
    
    /**
     * logType and message are passed on unchanged; when no component can be created the message is
     * dropped and only the error line is written.
     */
    public static void log(String logType, String message) {
        
        if (mCommonComponent == null) {
            
            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.log(logType, message);
    }
    
    /**
     * All four arguments go to the component as given, including the long eventValue; with no
     * component the event is discarded without a callback or return value.
     */
    public static void logEvent(String eventType, String firebaseEventKey, long eventValue, String analyticsCode) {

        if (mCommonComponent == null) {

            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.logEvent(eventType, firebaseEventKey, eventValue, analyticsCode);
    }


    
    /**
     * Returns true when WACallbackManager took the result for one of its request codes; the
     * four-argument overload below relies on this to decide whether to notify the components.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return WACallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The outcome is reported only through callback; if no component can be created, the method
     * returns after logging and callback is never called.
     */
    public static void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {

        if (mCommonComponent == null) {

            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.checkSelfPermission(activity, permission, callback);
    }

    /**
     * Forwards forceRequest and both hint strings unchanged to the component's matching overload;
     * the early-return behaviour is the same as the shorter overload.
     */
    public static void checkSelfPermission(Activity activity, String permission, boolean forceRequest, String hint,
                                           String hint2, WAPermissionCallback callback) {

        if (mCommonComponent == null) {

            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.checkSelfPermission(activity, permission, forceRequest, hint, hint2, callback);

    }

    /**
     * Returns false both when no component exists and when the component itself reports false, so
     * callers cannot tell the two cases apart.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        if (mCommonComponent == null) {

            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
                return false;
            }
        }
        return mCommonComponent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    /**
     * Unlike the other methods that take no platform, failure here is also sent to the caller
     * through the callback, not only written to the log.
     */
    public static void getAppUpdateLink(WACallback<String> callback) {

        if (mCommonComponent == null) {

            mCommonComponent = (WAICommon)WAComponentFactory.createComponent("WINGA",
                    "CMN");

            if (mCommonComponent == null) {
                Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");

                // A null callback is allowed; the error is then visible only in the log.
                if (callback != null) {
                    callback.onError(400, "WINGA platform not support module CMN", null, null);
                }
                return;
            }
        }
        mCommonComponent.getAppUpdateLink(callback);
    }

    /**
     * Two checks must pass in order: the platform must be registered for CMN in WASdkProperties,
     * and the factory must return a non-null WAICommon for it; failing either only logs and
     * returns.
     */
    public static void floatView(Activity activity, String platform, boolean isShow) {

        // Only checked for null; the registered component itself is not used for the call.
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_4.1.0", "Common module dose not supported");
            return;
        }
        
        // Kept in a local and never stored in mCommonComponent, so a float view call for "WINGA"
        // does not fill the shared field used by the methods that take no platform.
        WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                "CMN");
        if (thirdComponent == null) {
            Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
            return;
        }

        thirdComponent.floatView(activity, isShow);
    }

    /**
     * Follows the same two-step check as floatView; announcement results, if any, come from the
     * component, since nothing is returned here.
     */
    public static void getAnnouncementInfo(Activity activity, String platform) {

        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_4.1.0", "Common module dose not supported");
            return;
        }

        WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                "CMN");
        if (thirdComponent == null) {
            Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
            return;
        }

        thirdComponent.getAnnouncementInfo(activity);
    }

    /**
     * Returns null when the platform is not registered or the factory gives no component, so
     * callers must null-check before using the page.
     */
    public static WAActivityAdPage getActivityAdPage(Activity activity, String platform, WACallback<WAResult> callback) {

        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_4.1.0", "Common module dose not supported");
            return null;
        }

        WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                "CMN");
        if (thirdComponent == null) {
            Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
            return null;
        }

        return thirdComponent.getActivityAdPage(activity, callback);
    }
    
    
    
    /**
     * Same null-return rule as getActivityAdPage; a non-null result is whatever the platform
     * component builds for this activity.
     */
    public static WAActivityAnalytics getActivityAnalytics(Activity activity, String platform) {
        
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e("WA_INTERFACE_4.1.0", "Common module dose not supported");
            return null;
        }
        
        WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                "CMN");
        if (thirdComponent == null) {
            Log.e("WA_INTERFACE_4.1.0", "Logcat dose not supported");
            return null;
        }

        return thirdComponent.getActivityAnalytics(activity);
    }

    
    /**
     * Iterates the key set of getComponentsByModule("CMN"), so the order in which platforms see
     * onCreate is that map's iteration order; a platform whose factory call returns null is
     * skipped without logging.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onCreate(activity, savedInstanceState); 
            }
        }
    }
    
    /**
     * Same fan-out as onCreate; each platform's component is requested from the factory again for
     * this event.
     */
    public static void onStart(Activity activity) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onStart(activity); 
            }
        }
    }
    
    /**
     * Each registered CMN platform gets onResume; an empty registration map makes this a no-op.
     */
    public static void onResume(Activity activity) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onResume(activity); 
            }
        }
    }
    
    /**
     * Forwards onPause to each registered CMN platform whose component the factory can supply.
     */
    public static void onPause(Activity activity) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onPause(activity); 
            }
        }
    }
    
    /**
     * Forwards onStop to each registered CMN platform in map iteration order.
     */
    public static void onStop(Activity activity) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onStop(activity); 
            }
        }
    }
    
    
    /**
     * Forwards onRestart in the same way as the other lifecycle methods.
     */
    public static void onRestart(Activity activity) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onRestart(activity); 
            }
        }
    }
    
    /**
     * newIntent is passed unchanged to each registered platform component.
     */
    public static void onNewIntent(Activity activity, Intent newIntent) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onNewIntent(activity, newIntent); 
            }
        }
    }
    
    
    /**
     * Consumption comes first: a result taken by WACallbackManager is never seen by any platform
     * component.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        
        // Calls the three-argument overload; when it returns true the method stops here, so a
        // request code handled by a registered callback is delivered only once.
        if (onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        
        // Reached only for results WACallbackManager did not claim; each CMN platform then gets
        // the full result, including the activity.
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onActivityResult(activity, requestCode, resultCode, data); 
            }
        }
    }
    
    /**
     * Last lifecycle forward; mCommonComponent is not cleared here, so it survives activity
     * destruction.
     */
    public static void onDestroy(Activity activity) {
        
        Set<String> platforms =WASdkProperties.getInstance().getComponentsByModule("CMN").keySet();
        for (String platform: platforms) {
            WAICommon thirdComponent = (WAICommon)WAComponentFactory.createComponent(platform,
                    "CMN");
            if (thirdComponent != null) {
                thirdComponent.onDestroy(activity); 
            }
        }
    }

    
}
