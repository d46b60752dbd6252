/*
 * Listener interface that is handed Message objects through onMessage.
 */
package app.events;

import messaging.Message;

public interface MessageListener {
    void onMessage(Message message);
}
