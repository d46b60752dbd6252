// Stands in for com.google.android.ump.ConsentRequestParameters of Google's User Messaging
// Platform SDK (not served here). Only the members the project calls.
package com.google.android.ump;

/** Parameters of a consent information update. */
public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
