// Host stand-in: an action callback that carries a result.
package com.intellij.openapi.util;

import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

public class AsyncResult<T> extends ActionCallback {
  private volatile T myResult;

  @NotNull
  public AsyncResult<T> setDone(T result) {
    myResult = result;
    setDone();
    return this;
  }

  public T getResult() {
    return myResult;
  }

  @NotNull
  public AsyncResult<T> doWhenDone(@NotNull Consumer<T> consumer) {
    doWhenDone(() -> consumer.consume(myResult));
    return this;
  }
}
