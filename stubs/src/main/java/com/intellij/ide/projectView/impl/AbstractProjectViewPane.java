// Host stand-in: a pane of the project view; what its tree nodes hold.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.util.treeView.NodeDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractProjectViewPane {
  /** The element of the node's descriptor, or the node's own user object. */
  @Nullable
  public static Object extractUserObject(@NotNull DefaultMutableTreeNode node) {
    Object userObject = node.getUserObject();
    return userObject instanceof NodeDescriptor ? ((NodeDescriptor<?>)userObject).getElement() : userObject;
  }
}
