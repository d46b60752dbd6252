package app.contacts.cache;

import java.io.File;

import j9.ComposableLambdaBody2;

/**
 * Returns the file a download is written to.
 */
public final class FileDownloadTarget implements ComposableLambdaBody2 {
    public final File file;

    public FileDownloadTarget(File file) {
        this.file = file;
    }

    /**
     * The arguments are ignored; each call returns the same file.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        return this.file;
    }
}
