// Host stand-in: a hash set with its own hashing that tells the stored item equal to a given one.
package com.intellij.util.containers;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

public class OpenTHashSet<T> extends THashSet<T> {
  public OpenTHashSet(TObjectHashingStrategy<T> strategy) {
    super(strategy);
  }

  /** The slot of the stored item equal to the given one, negative when there is none. */
  @Override
  public int index(T item) {
    return super.index(item);
  }

  @SuppressWarnings("unchecked")
  public T get(int index) {
    return (T)_set[index];
  }
}
