package com.wa.sdk.common.model;

/**
 * Callback that WACommonProxy.checkSelfPermission hands to the WINGA "CMN" component.
 */
public interface WAPermissionCallback {
}
