/*
 * Abstract response type carrying an integer status code and a delay before the next request.
 */
package app.backend;

public abstract class BackendResponse {

    public abstract int status();

    public abstract long nextRequestWaitMillis();

}
