package tasks;

import kotlin.jvm.functions.Function0;

/** Runs a block posted to a handler; the tag tells the posting places apart. */
public final class HandlerRunnable implements Runnable {
    public final int tag;
    public final Function0<?> block;

    public HandlerRunnable(int tag, Function0<?> block) {
        this.tag = tag;
        this.block = block;
    }

    @Override
    public void run() {
        // The block's result is discarded; the tag plays no part in running it.
        block.invoke();
    }
}
