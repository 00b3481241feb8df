// Host stand-in: a completion variant whose look and priority can be changed after it was made.
package com.intellij.codeInsight.lookup;

public abstract class MutableLookupElement<T> extends LookupElement {
  public abstract MutableLookupElement<T> setBold();

  public abstract MutableLookupElement<T> setPriority(double priority);
}
