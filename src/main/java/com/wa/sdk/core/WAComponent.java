package com.wa.sdk.core;

/**
 * One component registered in an assets/wingsdk config file: the platform and module it serves
 * and the class that WAComponentFactory makes it from.
 */
public class WAComponent {

    private final String mPlaf;
    private final String mModule;
    private final String mClassName;

    /**
     * The object WAComponentFactory made from mClassName, kept so that every lookup of this
     * platform and module gets the same one back.
     */
    Object mInstance;

    public WAComponent(String plaf, String module, String className) {
        mPlaf = plaf;
        mModule = module;
        mClassName = className;
    }

    public String getPlaf() {
        return mPlaf;
    }

    public String getModule() {
        return mModule;
    }

    public String getClassName() {
        return mClassName;
    }
}
