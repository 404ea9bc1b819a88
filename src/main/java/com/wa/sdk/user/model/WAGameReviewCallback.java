package com.wa.sdk.user.model;

/**
 * Callback that WAUserProxy hands to the WINGA "USR" component.
 */
public interface WAGameReviewCallback {
}
