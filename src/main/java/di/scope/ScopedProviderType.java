package di.scope;

import inject.api.Provider;

/**
 * Marker subtype of Provider that adds no methods.
 */
public interface ScopedProviderType<T> extends Provider<T> {
}
