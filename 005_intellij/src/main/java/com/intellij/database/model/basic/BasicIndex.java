package com.intellij.database.model.basic;

import com.intellij.database.model.DasIndex;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public interface BasicIndex extends BasicColumniation, DasIndex {
  /** The names of the columns sorted in descending order. */
  @NotNull Set<String> getReverseColNames();
}
