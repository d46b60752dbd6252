/*
 * Callback interface that receives Event objects through onEvent.
 */
package app.events;

public interface EventHandler {
    void onEvent(Event event);
}
