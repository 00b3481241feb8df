/*
 * Outlines each dependency cycle recorded on an expanded node as a square on the matrix diagonal,
 * spanning the header rows of the two children the cycle names.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.openapi.util.Couple;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintCyclesVisitor<N> extends AbstractNodeVisitor<N> {

  private final Graphics2D g;
  private final DsmTableImpl<N> myDsmTable;

  public PaintCyclesVisitor(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }


  @Override
  public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
    super.visitExpanded(node, x, y, height, isLast);

    final boolean small = myDsmTable.myCache.isSmall;

    Couple<Integer>[] cycles = node.getCycles();
    if (cycles.length > 0) {
      TreeNode[] children = node.getChildren();

      final Rectangle clipBounds = g.getClipBounds();

      for (Couple<Integer> cycle : cycles) {
        TreeNode n1 = children[cycle.first];
        TreeNode n2 = children[cycle.second];

        Rectangle r1 = myDsmTable.myCache.rowHeaderBounds.get(n1);
        Rectangle r2 = myDsmTable.myCache.rowHeaderBounds.get(n2);

        int y1 = r1.y;
        int y2 = r2.y + r2.height;
        // Row header y values serve for both axes, which places the square on the diagonal; e.g.
        // rows at y 32 and 48 with height 16 give a 32-pixel square at (32,32).
        final Rectangle r = new Rectangle(y1, y1, y2 - y1, y2 - y1);

        // Only squares that touch the current clip are drawn, and small mode uses a thin outline
        // instead of a bold one.
        if (clipBounds.intersects(r)) {
          g.setPaint(DsmTableConstants.COLOR_CYCLE);

          if (!small) {
            DsmTableUtil.drawBoldRectangle(g, r);
          } else {
            DsmTableUtil.drawRectangle(g, r);
          }
        }

      }

    }
  }
}
