/*
 * Highlights the current selection on the matrix. A row selection fills a full-width horizontal
 * band and a matching vertical band for each selected node. A cell selection fills the row and
 * column bands of both node groups in two colors and marks their crossing cells in a third. Bands
 * are placed from the header y of each node's visible ancestor, because rows and columns share one
 * coordinate order along the diagonal.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.util.ui.UIUtil;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintSelection0Visitor<N> implements SelectionVisitor<N> {

  protected Graphics2D g;
  protected DsmTableImpl<N> myDsmTable;

  public PaintSelection0Visitor(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public final void visitRowSelection(DsmSelection<N> selection) {
    for (TreeNode<N> node : selection.node1) {
      // Each node is mapped to the visible ancestor the table returns, so a selection inside a
      // collapsed group highlights that group's row.
      final Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node));
      assert r != null;

      // The selection color follows focus, so the band dims when the table is not the focus owner.
      g.setPaint(myDsmTable.isFocusOwner()
                 ? UIUtil.getTreeSelectionBackground()
                 : UIUtil.getTreeUnfocusedSelectionBackground());
      g.fillRect(0, r.y, myDsmTable.myCache.myBoxWidth, r.height);
      g.fillRect(r.y, 0, r.height, myDsmTable.myCache.boxHeight);
    }
  }

  @Override
  public void visitCellSelection(DsmSelection<N> selection) {
    // The sentinels let the first row set both min and max; the asserts below then confirm that
    // both node sets were non-empty.
    int y11 = Integer.MAX_VALUE;
    int y12 = -1;

    int y21 = Integer.MAX_VALUE;
    int y22 = -1;

    for (TreeNode<N> node1 : selection.node1) {
      for (TreeNode<N> node2 : selection.node2) {
        final Rectangle r1 = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node1));
        final Rectangle r2 = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node2));
        assert r1 != null;
        assert r2 != null;

        y11 = Math.min(y11, r1.y);
        y12 = Math.max(y12, r1.y + r1.height);
        y21 = Math.min(y21, r2.y);
        y22 = Math.max(y22, r2.y + r2.height);
      }
    }

    assert y12 >= 0;
    assert y11 < Integer.MAX_VALUE;
    assert y22 >= 0;
    assert y21 < Integer.MAX_VALUE;

    int boxHeight = myDsmTable.myCache.boxHeight;
    int boxWidth = myDsmTable.myCache.myBoxWidth;

    g.setPaint(DsmTableConstants.COLOR_BCK_DEP);
    // Paint order matters: the crossing color goes last so it wins where the bands meet; e.g. rows
    // 32-48 and 64-80 cross at (64,32) and (32,64).
    g.fillRect(y11, 0, y12 - y11, boxHeight);
    g.fillRect(0, y11, boxWidth, y12 - y11);

    g.setPaint(DsmTableConstants.COLOR_FWD_DEP);
    g.fillRect(y21, 0, y22 - y21, boxHeight);
    g.fillRect(0, y21, boxWidth, y22 - y21);


    g.setPaint(DsmTableConstants.COLOR_CRS_DEP);
    g.fillRect(y21, y11, y22 - y21, y12 - y11);
    g.fillRect(y11, y21, y12 - y11, y22 - y21);
  }
}
