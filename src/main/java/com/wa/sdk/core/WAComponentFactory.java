package com.wa.sdk.core;

import com.wa.sdk.common.utils.LogUtil;

/**
 * Makes the component registered for a platform and module, once, and hands the same object back
 * on every later call.
 */
public final class WAComponentFactory {

    private WAComponentFactory() {
    }

    /**
     * The platform aliases of WASdkProperties.getComponent apply. Null, with a log line, when
     * nothing is registered or the registered class can't be made.
     */
    public static Object createComponent(String plaf, String module) {
        WAComponent component = WASdkProperties.getInstance().getComponent(plaf, module);
        if (component == null) {
            LogUtil.w("WA_INTERFACE_4.1.0", "No component registered for platform " + plaf + ", module " + module);
            return null;
        }
        synchronized (component) {
            if (component.mInstance == null) {
                try {
                    component.mInstance = Class.forName(component.getClassName()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                    LogUtil.e("WA_INTERFACE_4.1.0", "Create component " + component.getClassName() + " failed: " + e);
                }
            }
            return component.mInstance;
        }
    }
}
