package app.contacts.cache;

import j9.ComposeFactory;

/**
 * Accepts only zip entries that are not directories.
 */
public final class ZipEntryErrorHandler implements ComposeFactory {
    @Override
    public Object invoke(Object pair) {
        ThemeManager.ZipEntryPair it = (ThemeManager.ZipEntryPair) pair;
        // Directory entries hold no data; their folders come from the parent-folder step.
        return !it.entry.isDirectory();
    }
}
