package di.scope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Provider} that obtains its value from a delegate once, using double-checked locking,
 * and returns the cached value afterwards.
 */
public final class ScopedProvider<T> implements Provider<T>, Factory<T> {
	/**
	 * A sentinel distinct from any value the delegate can return, including null, so a null result
	 * is cached too.
	 */
	private static final Object UNINITIALIZED = new Object();

	private volatile Provider<T> delegate;
	private volatile Object instance = UNINITIALIZED;

	private ScopedProvider(Provider<T> delegate) {
		this.delegate = delegate;
	}

	  /**
	   * Returns {@code second}, unless {@code first} is already initialized and differs from it,
	   * which means the provider was invoked recursively with different results.
	   */
	  public static Object checkRecursiveResult(Object first, Object second) {
	    boolean isInitialized = first != UNINITIALIZED;
	    if (isInitialized && first != second) {
	      throw new IllegalStateException(
	          "Scoped provider was invoked recursively returning different results: "
	              + first
	              + " & "
	              + second
	              + ". This is likely due to a circular dependency.");
	    } else {
	      return second;
	    }
	  }

	
	@SuppressWarnings("unchecked")
	@Override
	public T get() {
		// Reading the volatile field into a local keeps the already-initialized path to a single
		// volatile read.
		Object result = instance;
		if (result == UNINITIALIZED) {
			synchronized (this) {
				result = instance;
				if (result == UNINITIALIZED) {
					result = delegate.get();
					// The lock is reentrant, so a recursive get() from delegate.get() can set
					// instance first. This call rejects a differing second result.
					checkRecursiveResult(
							instance, result
							);
					instance = result;
					// get() never reads the delegate again once instance is set, so it is
					// released.
					delegate = null;
				}
			}
		}
		return (T) result;
	}

	/** Returns that given provider or a {@link ScopedProvider} wrapping it */
	public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
		Preconditions.checkNotNull(delegate);
		// Prevents wrapping a provider twice.
		if (delegate instanceof ScopedProvider) {
			return delegate;
		}
		return new ScopedProvider<T>(delegate);
	}

}
