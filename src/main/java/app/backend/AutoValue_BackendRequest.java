/*
 * Value holder for a batch of transport events plus an extras byte array, with equality, hashing
 * and text output that cover both fields and treat the array by content.
 */
package app.backend;

import java.util.Arrays;

import transport.TransportEvent;

public final class AutoValue_BackendRequest extends BackendRequest {

    public final Iterable<TransportEvent> events;
    public final byte[] extras;

    /**
     * Takes a raw Iterable, so the element type isn't checked here, and neither argument is
     * null-checked or copied before being stored.
     */
    public AutoValue_BackendRequest(
            Iterable events,
            byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    @Override
    public final Iterable<TransportEvent> events() {
        return events;
    }

    @Override
    public final byte[] extras() {
        return extras;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendRequest) {
            BackendRequest that = (BackendRequest) o;
            // Extras are compared by content with Arrays.equals; when the other object is this
            // same class its field is read directly instead of through extras().
            return this.events.equals(that.events())
                    && Arrays.equals(this.extras, (that instanceof AutoValue_BackendRequest) ? ((AutoValue_BackendRequest) that).extras : that.extras());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields by multiplying by 1000003 and XOR-ing each hash in; extras are
        // hashed by content so the result agrees with the Arrays.equals test in equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.events.hashCode();
        h$ *= 1000003;
        h$ ^= Arrays.hashCode(this.extras);
        return h$;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the extras bytes one by one rather than the array's identity.
        return "BackendRequest{"
                + "events=" + events
                + ", "
                + "extras=" + Arrays.toString(extras)
                + "}";
    }

    // Unusable constructor; always throws.
    public AutoValue_BackendRequest() {
        throw null;
    }

}
