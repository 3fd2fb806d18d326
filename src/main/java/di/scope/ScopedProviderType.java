/*
 * Marker subtype of Provider that adds no methods.
 */
package di.scope;

import javax.inject.Provider;

public interface ScopedProviderType<T> extends Provider<T> {
}
