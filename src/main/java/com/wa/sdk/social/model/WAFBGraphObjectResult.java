package com.wa.sdk.social.model;

/**
 * Result type that a "SOC" component hands to its callback.
 */
public class WAFBGraphObjectResult {
}
