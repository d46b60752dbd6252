/*
 * Provider that builds a BackendService from the injected Context and a BackendContext obtained
 * from a BackendFactory.
 */
package app.backend;

import android.content.Context;

import factory.ConstantFactory;
import factory.ObjectFactory;

import inject.ValueProvider;

public final class BackendServiceFactory implements ObjectFactory {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<BackendContext> backendProvider;

    public BackendServiceFactory(ConstantFactory contextProvider, BackendFactory backendProvider) {
        this.contextProvider = contextProvider;
        this.backendProvider = backendProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new BackendService and, through BackendFactory.get(), a new
        // BackendContext as well.
        return new BackendService(contextProvider.get(), backendProvider.get());
    }
}
