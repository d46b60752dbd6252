/*
 * Pairs an event name with an integer code; both are stored as given, without checks.
 */
package app.events;

public final class Event {
    public final String name;
    public final int code;

    public Event(String name, int code) {
        this.code = code;
        this.name = name;
    }
}
