package com.wa.sdk.core;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The content of one config file of assets/wingsdk: its version and its components, keyed by
 * platform, then by module.
 */
public class WASdkConfig {

    private final String mVersion;
    private final SortedMap<String, SortedMap<String, WAComponent>> mSupportedComponents = new TreeMap<>();

    WASdkConfig(String version) {
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }

    public SortedMap<String, SortedMap<String, WAComponent>> getSupportedComponents() {
        return mSupportedComponents;
    }

    void addComponent(WAComponent component) {
        SortedMap<String, WAComponent> modules = mSupportedComponents.get(component.getPlaf());
        if (modules == null) {
            modules = new TreeMap<>();
            mSupportedComponents.put(component.getPlaf(), modules);
        }
        modules.put(component.getModule(), component);
    }
}
