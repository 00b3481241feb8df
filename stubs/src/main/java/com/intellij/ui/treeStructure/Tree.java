// Host stand-in: a tree with a text shown when it is empty.
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class Tree extends JTree {
  private final StatusText myEmptyText = new StatusText();

  public Tree() {
  }

  public Tree(@NotNull TreeModel model) {
    super(model);
  }

  @NotNull
  public StatusText getEmptyText() {
    return myEmptyText;
  }
}
