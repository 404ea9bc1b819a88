/*
 * Stand-in for the Didomi consent SDK's event of that name.
 */
package io.didomi.sdk.events;

public class HideNoticeEvent {
}
