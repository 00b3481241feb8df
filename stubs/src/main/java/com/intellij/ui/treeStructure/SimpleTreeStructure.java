// Host stand-in: a tree structure of simple nodes, whose children are the nodes' own.
package com.intellij.ui.treeStructure;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SimpleTreeStructure extends AbstractTreeStructure {
  @NotNull
  @Override
  public Object[] getChildElements(@NotNull Object element) {
    return ((SimpleNode)element).getChildren();
  }

  @Nullable
  @Override
  public Object getParentElement(@NotNull Object element) {
    return ((SimpleNode)element).getParent();
  }

  public static class Impl extends SimpleTreeStructure {
    private final SimpleNode myRoot;

    public Impl(@NotNull SimpleNode root) {
      myRoot = root;
    }

    @NotNull
    @Override
    public Object getRootElement() {
      return myRoot;
    }
  }
}
