// Host stand-in: the result of a write or read action.
package com.intellij.openapi.application;

public class Result<T> {
  protected T myResult;

  public final void setResult(T result) {
    myResult = result;
  }

  public T getResultObject() {
    return myResult;
  }
}
