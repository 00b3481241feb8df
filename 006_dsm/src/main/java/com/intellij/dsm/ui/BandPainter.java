/*
 * Draws a black outlined square on the matrix diagonal for each expanded tree node, using the row
 * header rectangles already stored in the table's cache. Only expanded nodes are drawn, so leaf
 * and collapsed visits do nothing. Squares are skipped when they fall outside the current clip.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.ui.JBColor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class BandPainter<N> implements NodeVisitor<N> {
    private final Graphics2D g;
    private final DsmTableImpl<N> myDsmTable;

    public BandPainter(DsmTableImpl<N> dsmTable, Graphics2D g) {
        myDsmTable = dsmTable;
        this.g = g;
    }

    public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
    }

    public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
        Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
        // Nothing is drawn for an only child, or when the header rectangle's height is exactly 18.
        if (node.getParent().getRawChildren().length == 1 || r.height == 18) return;
        final Rectangle clipBounds = g.getClipBounds();
        // The square's side is r.height and its top-left corner is (r.y + 1, r.y + 1), so it sits
        // on the diagonal. A null clip means the whole area is drawn.
        if (clipBounds != null && !clipBounds.intersects(r.y + 1, r.y + 1, r.height, r.height)) return;
        g.setPaint(JBColor.BLACK);
        g.drawRect(r.y + 1, r.y + 1, r.height, r.height);
    }

    public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean last) {
    }
}
