// Host stand-in: the result of an asynchronous computation of the debugger core.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Promise<T> {
  @NotNull
  Promise<T> done(@NotNull Consumer<? super T> done);

  @NotNull
  Promise<T> rejected(@NotNull Consumer<Throwable> rejected);

  @NotNull
  <SUB_RESULT> Promise<SUB_RESULT> then(@NotNull Function<? super T, ? extends SUB_RESULT> done);

  @NotNull
  <SUB_RESULT> Promise<SUB_RESULT> thenAsync(@NotNull Function<? super T, Promise<SUB_RESULT>> done);

  /** Waits up to the timeout for the result; fails when not resolved in time, and with the error when rejected. */
  @Nullable
  T blockingGet(int timeoutMillis);
}
