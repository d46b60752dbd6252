package app.contacts.cache;

import j9.ComposeFactory;

import java.io.File;

/**
 * Creates the missing parent folders of an entry's target file.
 */
public final class ZipEntryFilter implements ComposeFactory {
    @Override
    public Object invoke(Object pair) {
        ThemeManager.ZipEntryPair it = (ThemeManager.ZipEntryPair) pair;
        File parentFile = it.output.getParentFile();
        // The same pair is returned so it can move on down the chain. A failed mkdirs is ignored.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return it;
    }
}
