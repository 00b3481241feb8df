// Host stand-in: asks a tree builder to update its tree.
package com.intellij.ide.util.treeView;

import org.jetbrains.annotations.NotNull;

public class AbstractTreeUpdater {
  private final AbstractTreeBuilder myBuilder;

  AbstractTreeUpdater(@NotNull AbstractTreeBuilder builder) {
    myBuilder = builder;
  }

  /** Updates the whole tree from its root. */
  public void queueRefresh() {
    if (!myBuilder.isDisposed()) myBuilder.queueUpdateFrom(myBuilder.getTreeStructure().getRootElement(), true);
  }
}
