/*
 * Maps each zip entry to a ZipEntryPair of the entry and its output file under the root folder. It
 * throws SecurityException when the entry's name resolves to a path outside that folder.
 */
package app.contacts.cache;

import j9.ComposeFactory;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

/**
 * Maps a zip entry to its target file under the root folder.
 */
public final class ZipEntryFileMapper implements ComposeFactory {
    public final File rootFolder;

    public ZipEntryFileMapper(File rootFolder) {
        this.rootFolder = rootFolder;
    }

    @Override
    public Object invoke(Object entry) {
        ZipEntry entry2 = (ZipEntry) entry;
        File rootFolder = this.rootFolder;
        File file = new File(b1.MessageFormatter.concat(rootFolder.getAbsolutePath(), File.separator, entry2.getName()));
        if (!isInside(rootFolder, file)) {
            throw new SecurityException("Zip entry outside of target folder: " + entry2.getName());
        }
        return new ThemeManager.ZipEntryPair(file, entry2);
    }

    private static boolean isInside(File root, File file) {
        try {
            String base = root.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // Canonical paths resolve .. parts and links. With root /data/t, entry ../x gives
            // /data/x, which lacks the /data/t/ prefix and is refused. The added separator also
            // refuses a sibling such as /data/t2.
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            // When canonical paths cannot be read, the entry counts as outside and is refused.
            return false;
        }
    }
}
