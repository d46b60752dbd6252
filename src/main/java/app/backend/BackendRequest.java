/*
 * Abstract request type carrying the events to send and an extra byte payload.
 */
package app.backend;

import transport.TransportEvent;

public abstract class BackendRequest {

    public abstract Iterable<TransportEvent> events();

    public abstract byte[] extras();

}
