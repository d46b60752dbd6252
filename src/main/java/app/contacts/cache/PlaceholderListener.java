/*
 * Meets both listener interfaces with empty bodies: the constructor keeps neither factory and
 * onReceive does nothing. appendPair is a standalone string helper.
 */
package app.contacts.cache;

import app.events.Event;
import app.events.EventReceiver;

import a2.ObserverHost;

import f2.TypedHolder;

import X1.ResourceBuilder;

public final class PlaceholderListener implements EventReceiver, ObserverHost.Observer {

    public PlaceholderListener(TypedHolder.Factory factory, ResourceBuilder.Factory resourceFactory) {
    }

    /**
     * Appends a, then b, to the given builder and returns the builder's whole content, not just
     * the pair.
     */
    public static String appendPair(StringBuilder stringBuilder, String a, String b) {
        stringBuilder.append(a);
        stringBuilder.append(b);
        return stringBuilder.toString();
    }

    @Override
    public void onEvent(Object event) {
        // fails on a null event
        ((TypedHolder) event).getClass();
    }

    @Override
    public void onReceive(Event event) {
    }
}
