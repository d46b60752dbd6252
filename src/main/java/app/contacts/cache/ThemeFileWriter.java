/*
 * Download destination callback that ignores both arguments and returns the file given at
 * construction, so each download it serves writes to that one file.
 */
package app.contacts.cache;

import java.io.File;

import kotlin.jvm.functions.Function2;

/**
 * Returns the target file of a download.
 */
public final class ThemeFileWriter implements Function2<Object, Object, File> {
    public final File file;

    public ThemeFileWriter(File file) {
        this.file = file;
    }

    @Override
    public File invoke(Object params, Object request) {
        File file = this.file;
        return file;
    }
}
