/*
 * Helpers that ask a list of ImageHeaderParser instances, in list order, for an image's
 * orientation or type and return the first answer that is not -1 or UNKNOWN. The stream versions
 * mark the stream and reset it after every parser so each one reads from the same start; the
 * buffer version rewinds instead. Null input or an empty list gives -1 or UNKNOWN, and IOException
 * is rethrown unchecked.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import buffers.ByteBufferUtil;

import pool.ByteArrayPool;

import stream.RewindableStream;

public final class a_2 {
    public static int a(ByteArrayPool arrayPool, InputStream is, List<ImageHeaderParser> parsers) {
        try {
            if (is == null) {
                return -1;
            }
            // InputStream.reset throws on streams without mark support, so such streams are
            // wrapped before the first parser runs.
            if (!is.markSupported()) {
                is = new RewindableStream(is, arrayPool);
            }
            // Each parser may read up to 5 MB before the stream is reset.
            is.mark(5242880);
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                try {
                    int orientation = parser.getOrientation(is, arrayPool);
                    if (orientation != -1) {
                        return orientation;
                    }
                } finally {
                    // Runs on return and on exception as well, so the stream goes back to the mark
                    // even when a parser answers or throws.
                    is.reset();
                }
            }
            return -1;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int count = parsers.size();
        for (int i = 0; i < count; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Rewinds after each parser, including the one whose answer is returned, so the
                // buffer is handed back rewound.
                ByteBufferUtil.rewind(byteBuffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType c(ByteArrayPool arrayPool, InputStream is, List<ImageHeaderParser> parsers) {
        try {
            if (is == null) {
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
            if (!is.markSupported()) {
                is = new RewindableStream(is, arrayPool);
            }
            // Each parser may read up to 5 MB before the stream is reset.
            is.mark(5242880);
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                try {
                    ImageHeaderParser.ImageType type = parser.getType(is);
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type;
                    }
                } finally {
                    is.reset();
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the original checked exception
        // propagates; callers write throw sneakyThrow(e) only to satisfy the compiler, since this
        // never returns.
        throw (T) thrown;
    }
}
