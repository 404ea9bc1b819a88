package com.wa.sdk.social.model;

/**
 * What WASocialProxy.share hands to a "SOC" component to share.
 */
public class WAShareContent {
}
