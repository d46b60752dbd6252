/*
 * Listener interface that is handed Event objects through onEvent.
 */
package app.events;

public interface EventListener {
    void onEvent(Event event);
}
