// Host stand-in: the results of a search.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface Query<Result> {
  @NotNull
  Collection<Result> findAll();
}
