package com.intellij.sql.dialects;

import org.jetbrains.annotations.NotNull;

/**
 * A pattern of object paths: which data sources, schemas and objects a file imports. Its root's children are data
 * source nodes.
 */
public final class TreePattern {
  @NotNull public final TreePatternNode root;

  public TreePattern(@NotNull TreePatternNode root) {
    this.root = root;
  }
}
