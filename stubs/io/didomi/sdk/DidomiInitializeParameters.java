/*
 * Stand-in for the Didomi consent SDK's start parameters. The stand-in reads its notice from the
 * app's assets, so of these it uses the notice id alone.
 */
package io.didomi.sdk;

public class DidomiInitializeParameters {

    public final String noticeId;

    public DidomiInitializeParameters(String apiKey, String localConfigurationPath, String remoteConfigurationUrl,
                                      String providerId, boolean disableDidomiRemoteConfig, String languageCode,
                                      String noticeId) {
        this.noticeId = noticeId;
    }
}
