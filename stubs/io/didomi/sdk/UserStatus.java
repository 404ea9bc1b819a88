/*
 * Stand-in for the Didomi consent SDK's user status: the vendors that the user enabled.
 */
package io.didomi.sdk;

import java.util.Set;

public class UserStatus {

    private final Vendors vendors;

    UserStatus(Set<String> enabledVendors) {
        vendors = new Vendors(new Global(enabledVendors));
    }

    public Vendors getVendors() {
        return vendors;
    }

    public static class Vendors {
        private final Global global;

        Vendors(Global global) {
            this.global = global;
        }

        public Global getGlobal() {
            return global;
        }
    }

    /**
     * Holds only the enabled vendors; Didomi's own Global also lists the disabled ones.
     */
    public static class Global {
        private final Set<String> enabled;

        Global(Set<String> enabled) {
            this.enabled = enabled;
        }

        public Set<String> getEnabled() {
            return enabled;
        }
    }
}
