/*
 * Declares a backend that sends single transport events and turns a batched request into a
 * response.
 */
package app.backend;

import transport.SendResult;
import transport.TransportEvent;

public interface Backend {
    SendResult send(TransportEvent request);

    AutoValue_BackendResponse process(AutoValue_BackendRequest request);
}
