// Host stand-in: a list that cannot be changed through itself.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ImmutableList<E> extends AbstractList<E> {
  /** A copy of the items. */
  @NotNull
  public static <E> ImmutableList<E> copyOf(@NotNull Collection<? extends E> items) {
    List<E> copy = new ArrayList<>(items);
    return new ImmutableList<E>() {
      @Override
      public E get(int index) {
        return copy.get(index);
      }

      @Override
      public int size() {
        return copy.size();
      }
    };
  }
}
