/*
 * Value holder pairing an integer-coded status with the wait time in milliseconds before the next
 * request, with equality, hashing and a readable form that names the status.
 */
package app.backend;

import enums.EnumOrdinals;

public final class AutoValue_BackendResponse extends BackendResponse {

    public final int status;
    public final long nextRequestWaitMillis;

    public AutoValue_BackendResponse(
            int status,
            long nextRequestWaitMillis) {
        // Zero is treated as a missing status and rejected; codes 1 to 4 have names in
        // ExecutorShutdownConsumer.statusName, and other non-zero codes are accepted but print as
        // "null".
        if (status == 0) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final int status() {
        return status;
    }

    @Override
    public final long nextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendResponse) {
            BackendResponse that = (BackendResponse) o;
            // Status is compared through EnumOrdinals.equal and the wait time by exact equality.
            return EnumOrdinals.equal(this.status, that.status())
                    && this.nextRequestWaitMillis == that.nextRequestWaitMillis();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= EnumOrdinals.hash(this.status);
        h$ *= 1000003;
        // Folds the long into the int hash by XOR-ing its high and low 32 bits; e.g. a wait of
        // 1L<<32 contributes 1 to the low bits.
        h$ ^= (this.nextRequestWaitMillis >>> 32) ^ this.nextRequestWaitMillis;
        return h$;
    }

    @Override
    public final String toString() {
        return "BackendResponse{"
                + "status=" + ExecutorShutdownConsumer.statusName(status) + ", "
                + "nextRequestWaitMillis=" + nextRequestWaitMillis
                + "}";
    }

}
