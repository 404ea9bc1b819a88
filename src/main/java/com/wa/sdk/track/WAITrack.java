package com.wa.sdk.track;

/**
 * Contract for a platform's "TRA" component. WASdkProperties and LoginTrack cast the factory's
 * result to this type, so implementations must extend it.
 */
public abstract class WAITrack {

    public abstract void setUserId(String userId);

    /**
     * The login tracker; LoginTrack casts it to WAILoginTrack.
     */
    public abstract Object getLoginTrackInstance();
}
