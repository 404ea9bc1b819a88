package com.wa.sdk.common.model;

/**
 * The result type of SDK calls that answer with a code and a message alone.
 */
public class WAResult {
}
