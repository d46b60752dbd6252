/*
 * Its constructor rejects a null Builder and keeps nothing from the builder, which has no members.
 */
package app.events;

import java.util.Objects;

public final class EventCollector {
    public EventCollector(Builder builder) {
        Objects.requireNonNull(builder);
    }

    public static final class Builder {
    }
}
