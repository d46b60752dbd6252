/*
 * Event and dispatcher callback whose dispatch only casts the listener; a static helper appends
 * four parts to the caller's builder.
 */
package R;

import analytics.EventListener;
import dispatch.Listeners;
import handlers.Dispatcher;
import media.FormatInfo;

public final class PartsAppender implements Listeners.Event, Dispatcher.Callback {
    public PartsAppender(EventListener.EventData eventData, FormatInfo format, int index) {}

    public static void appendParts(StringBuilder builder, String first, String second, int number, String last) {
        builder.append(first);
        builder.append(second);
        // The int goes in as decimal text: "a", "b", 7, "c" adds "ab7c", and nothing already in
        // the builder is cleared.
        builder.append(number);
        builder.append(last);
    }

    @Override
    public void dispatch(Object listener) {
        // only checks that the listener is an EventListener
        ((EventListener) listener).getClass();
    }
}
