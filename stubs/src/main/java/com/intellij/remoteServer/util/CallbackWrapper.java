// Host stand-in: receives the result of an agent task, or the error the agent reported.
package com.intellij.remoteServer.util;

public interface CallbackWrapper<T> {
  void onSuccess(T result);

  void onError(String message);
}
