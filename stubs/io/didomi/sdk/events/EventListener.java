/*
 * Stand-in for the Didomi consent SDK's event listener: override the events to hear.
 */
package io.didomi.sdk.events;

public class EventListener {

    public void consentChanged(ConsentChangedEvent event) {
    }

    public void hideNotice(HideNoticeEvent event) {
    }

    public void showNotice(ShowNoticeEvent event) {
    }
}
