// Host stand-in: copies items of a list editor.
package com.intellij.openapi.util;

public interface Cloner<T> {
  /** A copy that is the same item (same identity in the list). */
  T cloneOf(T t);

  /** A copy that is a new item. */
  T copyOf(T t);
}
