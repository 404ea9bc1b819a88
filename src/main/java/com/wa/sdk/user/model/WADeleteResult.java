package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Result type of an account deletion request.
 */
public class WADeleteResult extends WAResult {
}
