package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Node interface which allows to work with objects and their children through nodes
 */
public interface DbmNode extends BasicNode {
  /**
   * Narrows the BasicNode return types, so code walking a Dbm tree gets Dbm types without casts.
   */
  @NotNull
  @Override
  DbmModel getModel();

  @Nullable
  @Override
  DbmNode getParentNode();

  @NotNull
  @Override
  Iterable<? extends DbmNode> getChildNodes();
}
