// Host stand-in: the results of a search.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface Query<Result> {
  @NotNull
  Collection<Result> findAll();

  /** The first result; null when there is none. */
  @org.jetbrains.annotations.Nullable
  default Result findFirst() {
    java.util.Iterator<Result> iterator = findAll().iterator();
    return iterator.hasNext() ? iterator.next() : null;
  }

  /** Hands the results to the processor until it returns false; false then. */
  default boolean forEach(@NotNull Processor<? super Result> processor) {
    for (Result result : findAll()) {
      if (!processor.process(result)) return false;
    }
    return true;
  }
}
