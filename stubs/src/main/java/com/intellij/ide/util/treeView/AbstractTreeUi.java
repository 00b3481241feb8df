// Host stand-in: the state of a tree builder's tree: the expanded elements and whether an update is pending.
package com.intellij.ide.util.treeView;

import org.jetbrains.annotations.NotNull;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AbstractTreeUi {
  private final AbstractTreeBuilder myBuilder;
  final AtomicInteger myPending = new AtomicInteger();

  AbstractTreeUi(@NotNull AbstractTreeBuilder builder) {
    myBuilder = builder;
  }

  /** The elements of the expanded nodes. */
  @NotNull
  public List<Object> getExpandedElements() {
    List<Object> result = new ArrayList<>();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)myBuilder.getTreeModel().getRoot();
    Enumeration<TreePath> expanded = myBuilder.getTree().getExpandedDescendants(new TreePath(root.getPath()));
    if (expanded != null) {
      while (expanded.hasMoreElements()) {
        Object last = expanded.nextElement().getLastPathComponent();
        if (last instanceof DefaultMutableTreeNode) result.add(((DefaultMutableTreeNode)last).getUserObject());
      }
    }
    return result;
  }

  /** No update is pending. */
  public boolean isIdle() {
    return myPending.get() == 0;
  }
}
