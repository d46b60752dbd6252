/*
 * Supplies one new StreamExtractor per createExtractors call and also serves as an observer whose
 * consume only casts its argument; the constructor keeps none of its arguments.
 */
package media.seek;

import mediautil.ObserverHost;

import app.compat.render.PackedValue;

import events.TypedHolder;

import extractor.ExtractorSource;
import extractor.MediaExtractor;

/**
 * Creates the stream extractor; also acts as an observer that does nothing with its listener.
 */
public final class ExtractorFactory implements ExtractorSource, ObserverHost.Observer {
    public ExtractorFactory(int count, long elapsed, TypedHolder.Info info) {}

    /**
     * Appends PackedValue's description of the value and then the suffix to the given builder.
     */
    public static void appendTime(long value, StringBuilder sb, String suffix) {
        sb.append((Object) PackedValue.describe(value));
        sb.append(suffix);
    }

    @Override
    public void consume(Object obj) {
        ((TypedHolder) obj).getClass();
    }

    @Override
    public MediaExtractor[] createExtractors() {
        return new MediaExtractor[]{new StreamExtractor()};
    }
}
