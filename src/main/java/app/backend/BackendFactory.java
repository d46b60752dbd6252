/*
 * Provider that builds a BackendContext from an injected Context and two time sources taken from
 * fixed holder instances. Each get() asks all three providers again and constructs a new
 * BackendContext.
 */
package app.backend;

import android.content.Context;

import factory.ConstantFactory;
import factory.ObjectFactory;

import inject.ValueProvider;

import time.StoreTimeSourceFactory;
import time.TimeSource;
import time.TimeSourceFactory;

public final class BackendFactory implements ObjectFactory {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<TimeSource> storeProvider;
    public final ValueProvider<TimeSource> clockProvider;

    public BackendFactory(ConstantFactory contextProvider) {
        // The store and clock sources come from the holders' INSTANCE fields rather than
        // constructor parameters, so only the Context can be supplied from outside.
        StoreTimeSourceFactory storeProvider = StoreTimeSourceFactory.InstanceHolder.INSTANCE;
        TimeSourceFactory clockProvider = TimeSourceFactory.InstanceHolder.INSTANCE;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the BackendContext constructor: context, then store time
        // source, then clock.
        return new BackendContext(contextProvider.get(), storeProvider.get(), clockProvider.get());
    }
}
