// Host stand-in: a cached value whose value can be dropped.
package com.intellij.util;

import com.intellij.psi.util.CachedValue;

public abstract class CachedValueBase<T> implements CachedValue<T> {
  /** Drops the value; the next request computes it again. */
  public abstract void clear();
}
