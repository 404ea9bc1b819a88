package com.wa.sdk.user.model;

/**
 * Result type that a "USR" component hands to its callback.
 */
public class WAShortUrlResult {
}
