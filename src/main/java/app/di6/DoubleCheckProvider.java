package app.di6;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/** A provider implementation that memoizes the result of a delegate provider using
 * double-check lock. */
public final class DoubleCheckProvider implements Provider {

  private static final Object UNINITIALIZED = new Object();

  private volatile Provider delegate;
  /**
   * Volatile so the unlocked fast path in get() sees a fully published value; UNINITIALIZED marks
   * "not yet computed", which lets a null result be memoized too.
   */
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheckProvider(Provider delegate) {
    this.delegate = delegate;
  }

  /**
   * Wraps the given delegate provider such that the delegate is called only once, and then memoized
   * on later calls. The delegate will be released once {@link #get()} is called.
   *
   * @param delegate the provider to memoize
   * @return a memoized provider
   */
  public static Provider wrap(Provider delegate) {
    Preconditions.checkNotNull(delegate);
    if (delegate instanceof DoubleCheckProvider) {
      // Already memoizing; wrapping it again would only add another lock.
      return delegate;
    }
    return new DoubleCheckProvider(delegate);
  }

  /**
   * Uses a fast-path check for a memoized value, returning it if already initialized. Otherwise,
   * briefly locks and attempts to get a value from the delegating provider.
   *
   * @return the memoized value
   */
  @Override
  public Object get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // Re-reads instance because the lock is reentrant: delegate.get() may have called back
          // into get() on this thread and already stored a value.
          instance = checkSameResult(instance, result);

          // Null out the reference to the provider. We are never going to need it again, so we can
          // make it eligible for GC.
          delegate = null;
        }
      }
    }
    return result;
  }

  /**
   * Throws if a recursive call already stored a different result.
   */
  private static Object checkSameResult(Object first, Object second) {
    if (first != UNINITIALIZED && first != second) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + first
              + " & "
              + second
              + ". This is likely due to a circular dependency.");
    }
    return second;
  }
}
