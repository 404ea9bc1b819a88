/*
 * Stand-in for the Didomi consent SDK's callback type.
 */
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call() throws Exception;
}
