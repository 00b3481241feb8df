// Host stand-in: factory of promises.
package org.jetbrains.concurrency;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Promises {
  @NotNull
  public static <T> Promise<T> resolvedPromise() {
    return resolvedPromise(null);
  }

  @NotNull
  public static <T> Promise<T> resolvedPromise(@Nullable T result) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setResult(result);
    return promise;
  }
  /** A promise rejected already. */
  @NotNull
  public static <T> Promise<T> rejectedPromise() {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError("rejected");
    return promise;
  }
}
