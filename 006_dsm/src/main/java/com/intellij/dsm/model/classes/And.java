package com.intellij.dsm.model.classes;

import com.intellij.util.BooleanFunction;

/**
 * True where both functions are; the second is not asked where the first is false.
 */
class And<T> implements BooleanFunction<T> {
  private final BooleanFunction<T> myFirst;
  private final BooleanFunction<T> mySecond;

  And(BooleanFunction<T> first, BooleanFunction<T> second) {
    myFirst = first;
    mySecond = second;
  }

  @Override
  public boolean fun(T t) {
    return myFirst.fun(t) && mySecond.fun(t);
  }
}
