package app.contacts.cache;

import java.io.File;

import j9.ComposableLambdaBody2;

/**
 * Returns the target file of a download.
 */
public final class ThemeFileWriter implements ComposableLambdaBody2 {
    public final File file;

    public ThemeFileWriter(File file) {
        this.file = file;
    }

    /**
     * Both arguments are ignored; every call returns the same file.
     */
    @Override
    public Object invoke(Object params, Object request) {
        File file = this.file;
        return file;
    }
}
