// Host stand-in: a promise resolved or rejected later by its owner.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncPromise<T> implements Promise<T> {
  private final CountDownLatch myDone = new CountDownLatch(1);
  private final List<Runnable> myCallbacks = new ArrayList<>();
  private boolean myResolved;
  private T myResult;
  private Throwable myError;

  public void setResult(@Nullable T result) {
    complete(result, null);
  }

  public void setError(@NotNull Throwable error) {
    complete(null, error);
  }

  public void setError(@NotNull String message) {
    setError(new RuntimeException(message));
  }

  private void complete(T result, Throwable error) {
    List<Runnable> callbacks;
    synchronized (this) {
      if (myResolved) return;
      myResolved = true;
      myResult = result;
      myError = error;
      callbacks = new ArrayList<>(myCallbacks);
      myCallbacks.clear();
    }
    myDone.countDown();
    for (Runnable callback : callbacks) callback.run();
  }

  private void whenResolved(Runnable callback) {
    synchronized (this) {
      if (!myResolved) {
        myCallbacks.add(callback);
        return;
      }
    }
    callback.run();
  }

  private static boolean isObsolete(Object consumer) {
    return consumer instanceof Obsolescent && ((Obsolescent)consumer).isObsolete();
  }

  @NotNull
  @Override
  public Promise<T> done(@NotNull Consumer<? super T> done) {
    whenResolved(() -> {
      if (myError == null && !isObsolete(done)) done.consume(myResult);
    });
    return this;
  }

  @NotNull
  @Override
  public Promise<T> rejected(@NotNull Consumer<Throwable> rejected) {
    whenResolved(() -> {
      if (myError != null && !isObsolete(rejected)) rejected.consume(myError);
    });
    return this;
  }

  @NotNull
  @Override
  public <SUB_RESULT> Promise<SUB_RESULT> then(@NotNull Function<? super T, ? extends SUB_RESULT> done) {
    AsyncPromise<SUB_RESULT> promise = new AsyncPromise<>();
    whenResolved(() -> {
      if (myError != null) {
        promise.setError(myError);
        return;
      }
      try {
        promise.setResult(done.fun(myResult));
      }
      catch (Throwable e) {
        promise.setError(e);
      }
    });
    return promise;
  }

  @NotNull
  @Override
  public <SUB_RESULT> Promise<SUB_RESULT> thenAsync(@NotNull Function<? super T, Promise<SUB_RESULT>> done) {
    AsyncPromise<SUB_RESULT> promise = new AsyncPromise<>();
    whenResolved(() -> {
      if (myError != null) {
        promise.setError(myError);
        return;
      }
      try {
        done.fun(myResult).done(promise::setResult).rejected(promise::setError);
      }
      catch (Throwable e) {
        promise.setError(e);
      }
    });
    return promise;
  }

  @Nullable
  @Override
  public T blockingGet(int timeoutMillis) {
    try {
      // A timeout gives an IllegalStateException wrapping a TimeoutException in this stub, unlike
      // the host's promise, which throws the TimeoutException itself.
      if (!myDone.await(timeoutMillis, TimeUnit.MILLISECONDS)) throw new IllegalStateException(new TimeoutException());
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
    if (myError instanceof RuntimeException) throw (RuntimeException)myError;
    if (myError != null) throw new RuntimeException(myError);
    return myResult;
  }
}
