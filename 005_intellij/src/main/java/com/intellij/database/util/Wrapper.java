package com.intellij.database.util;

/**
 * An object that stands for another one.
 */
public interface Wrapper<T> {
  T getDelegate();
}
