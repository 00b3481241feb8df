/*
 * Walks the row tree to measure the widest row header and to collect, in visit order, each leaf
 * and collapsed node as a row; expanded nodes only widen the result by one box.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.ArrayList;
import java.util.List;

class MaxWidthVisitor<N> implements NodeVisitor<N> {

  int myMaxWidth = 0;
  private final Cache myCache;
  public List<TreeNode<N>> myRows = new ArrayList<TreeNode<N>>();
  private final DsmTableImpl myDsmTable;

  public MaxWidthVisitor(DsmTableImpl dsmTable, Cache cache) {
    myDsmTable = dsmTable;
    myCache = cache;
  }

  @Override
  public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
    processNode(node, x);
  }

  @Override
  public void visitExpanded(TreeNode node, int x, int y, int height, boolean isLast) {
    myMaxWidth = Math.max(myMaxWidth, x + myDsmTable.myBoxSize);
  }

  @Override
  public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean last) {
    processNode(node, x);
  }

  /**
   * Width is the node's x offset plus either a fixed ten boxes in super-small mode, or the short
   * name's text width plus three boxes; e.g. x 20, box 16 and text 50 give 118.
   */
  private void processNode(final TreeNode<N> node, final int x) {
    myRows.add(node);
    int w;
    if (myCache.isSuperSmall) {
      w = myDsmTable.myBoxSize * 10;
    } else {
      w = myDsmTable.getFontMetrics(myDsmTable.getFont()).stringWidth(node.getShortName()) + myDsmTable.myBoxSize * 3;
    }
    myMaxWidth = Math.max(myMaxWidth, x + w);
  }
}
