/*
 * The minimal tree node contract: an optional model, an optional parent node, and an iterable of
 * child nodes.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicNode {
  @Nullable BasicModel getModel();
  @Nullable BasicNode getParentNode();
  @NotNull Iterable<? extends BasicNode> getChildNodes();
}
