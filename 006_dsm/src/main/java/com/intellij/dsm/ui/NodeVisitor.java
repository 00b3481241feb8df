package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

/**
 * Visits the visible tree nodes in row order; x is the node's indent and y the top of its rows.
 */
interface NodeVisitor<N> {
  void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast);

  /**
   * Called after the node's children, with the height of all the rows below it.
   */
  void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast);

  void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast);
}
