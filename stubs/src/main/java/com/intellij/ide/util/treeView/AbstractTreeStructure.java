// Host stand-in: the elements of a tree: the root, each element's children and parent.
package com.intellij.ide.util.treeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTreeStructure {
  @NotNull
  public abstract Object getRootElement();

  @NotNull
  public abstract Object[] getChildElements(@NotNull Object element);

  @Nullable
  public abstract Object getParentElement(@NotNull Object element);

  public void commit() {
  }

  public boolean hasSomethingToCommit() {
    return false;
  }

  /** Whether the children of the element are listed off the event thread. */
  public boolean isToBuildChildrenInBackground(@NotNull Object element) {
    return false;
  }

  public boolean isAlwaysLeaf(@NotNull Object element) {
    return false;
  }
}
