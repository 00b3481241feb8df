/*
 * Implements the three NodeVisitor callbacks as empty methods, so a subclass overrides only the
 * cases it needs.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

abstract class AbstractNodeVisitor<N> implements NodeVisitor<N> {
  @Override
  public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
  }

  @Override
  public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
  }

  @Override
  public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
  }
}
