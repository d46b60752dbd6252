/*
 * Event whose dispatch only casts the listener, plus a helper that reports two appended strings
 * and then always throws.
 */
package R;

import analytics.EventListener;
import diagnostics.Reporter;
import dispatch.Listeners;

public final class ErrorReportingAction implements Listeners.Event {
    public ErrorReportingAction(EventListener.EventData eventData, int index) {}

    public static void reportAndFail(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        Reporter.report(builder.toString());
        // Throwing null raises a NullPointerException, so this method never returns.
        throw null;
    }

    @Override
    public void dispatch(Object listener) {
        // only checks that the listener is an EventListener
        ((EventListener) listener).getClass();
    }
}
