/*
 * Receiver interface that takes Event objects through handleEvent.
 */
package app.events;

public interface EventReceiver {
    void handleEvent(Event event);
}
