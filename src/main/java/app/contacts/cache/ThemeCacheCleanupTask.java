/*
 * Reloads contacts by calling ContactCache.queryContacts with true, and holds
 * ContactCache.refreshing true while that call runs.
 */
package app.contacts.cache;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reloads the contact cache while the refreshing flag is set.
 */
public final class ThemeCacheCleanupTask implements Runnable {
    public final Context context;

    public ThemeCacheCleanupTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        AtomicBoolean atomicBoolean = ContactCache.refreshing;
        atomicBoolean.set(true);
        ContactCache.queryContacts(context, true);
        // If queryContacts throws, this line is skipped and the flag stays true.
        atomicBoolean.set(false);
    }
}
