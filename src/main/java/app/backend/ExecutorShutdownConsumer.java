/*
 * Holds name lookups for integer status and reason codes, used when printing responses, plus a
 * consumer that shuts down the ExecutorService it is given.
 */
package app.backend;

import java.util.concurrent.ExecutorService;

public final class ExecutorShutdownConsumer implements a2.g_2 {
    /**
     * Codes outside 1 to 4, zero included, return the string "null" instead of throwing.
     */
    public static String statusName(int i) {
        if (i == 1) {
            return "OK";
        }
        if (i == 2) {
            return "TRANSIENT_ERROR";
        }
        if (i == 3) {
            return "FATAL_ERROR";
        }
        if (i == 4) {
            return "INVALID_PAYLOAD";
        }
        return "null";
    }

    /**
     * Only codes 1 and 2 have names; any other value returns "null".
     */
    public static String reasonName(int i) {
        if (i == 1) {
            return "BoundReached";
        }
        if (i == 2) {
            return "Finished";
        }
        return "null";
    }

    @Override
    public void accept(Object obj) {
        ((ExecutorService) obj).shutdown();
    }
}
