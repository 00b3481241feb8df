/*
 * Precomputes the table's layout: row order, row index lookup, row header rectangles, text start
 * points, rows whose labels overflow, and the total matrix size. The constructor walks the node
 * tree twice through acceptNodes. The first pass, with MaxWidthVisitor, collects the rows and the
 * widest header. The second pass builds the geometry and needs that width, so the two passes must
 * run in this order. All fields are set once and read afterwards by painters such as BandPainter.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Cache<N> {
    final List<TreeNode<N>> myRows;
    final Map<TreeNode<N>, Integer> rowIndices = new HashMap<TreeNode<N>, Integer>();
    final int maxRowHeaderWidth;
    final Map<TreeNode<N>, Rectangle> rowHeaderBounds = new HashMap<TreeNode<N>, Rectangle>();
    final int myBoxWidth;
    final int boxHeight;
    final Set<TreeNode<N>> overflowRows = new HashSet<TreeNode<N>>();
    final Map<TreeNode<N>, Point> rowTextStart = new HashMap<TreeNode<N>, Point>();
    private final DsmTableImpl<N> myDsmTable;
    final boolean isSmall;
    final boolean isSuperSmall;

    public Cache(DsmTableImpl<N> dsmTable) {
        myDsmTable = dsmTable;
        // Any box size below 3 also counts as small.
        isSmall = dsmTable.myBoxSize < 8;
        isSuperSmall = dsmTable.myBoxSize < 3;
        MaxWidthVisitor<N> mv = new MaxWidthVisitor<N>(myDsmTable, this);
        myDsmTable.acceptNodes(mv);
        this.maxRowHeaderWidth = mv.myMaxWidth;
        this.myRows = mv.myRows;

        // Gives constant-time lookup from a node to its position in myRows; if a node appeared
        // twice, its last index would win.
        for (int i = 0; i < myRows.size(); i++) {
            TreeNode<N> node = myRows.get(i);
            rowIndices.put(node, i);
        }

        // The measurements use the row header view's font, so they match the header text as it is
        // rendered.
        final FontMetrics fontMetrics = myDsmTable.getFontMetrics(myDsmTable.getRowHeaderView().getFont());

        myDsmTable.acceptNodes(new NodeVisitor<N>() {
            public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
                visitNode(node, x, y, height);
            }

            public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
                // An expanded node gets a strip one box wide that spans the full height of all its
                // visible descendants.
                Rectangle r = new Rectangle(x, y, myDsmTable.myBoxSize, height);
                rowHeaderBounds.put(node, r);
                // For example, a box size of 20 with a font height of 16 places the text at (x +
                // 2, y + 20).
                Point p = new Point(x + (myDsmTable.myBoxSize - fontMetrics.getHeight()) / 2, y + myDsmTable.myBoxSize);
                rowTextStart.put(node, p);
                int stringWidth = fontMetrics.stringWidth(node.getShortName()) + myDsmTable.myBoxSize;
                // The space left below the text start is height minus the box size. For example, a
                // height of 60 with a box of 20 leaves 40, so a name 30 px wide plus 20 equals 50
                // and the row is marked as overflowing.
                if (stringWidth > height - p.y + y) {
                    overflowRows.add(node);
                }
            }

            public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
                visitNode(node, x, y, height);
            }

            private void visitNode(TreeNode<N> node, int x, int y, int height) {
                // Every leaf or collapsed header ends at maxRowHeaderWidth, so all header rows
                // share one right edge.
                Rectangle r = new Rectangle(x, y, maxRowHeaderWidth - x, height);
                rowHeaderBounds.put(node, r);
                // Text is indented two boxes from the node's x. The baseline is centred within a
                // row one box high.
                int textX = x + myDsmTable.myBoxSize * 2;
                int textY = y + fontMetrics.getAscent() + (myDsmTable.myBoxSize - fontMetrics.getHeight()) / 2;
                rowTextStart.put(node, new Point(textX, textY));
            }
        });
        // Each row adds one box on both axes, plus one pixel. For example, 10 rows with a box of
        // 20 give 201.
        myBoxWidth = myRows.size() * dsmTable.myBoxSize + 1;
        boxHeight = myRows.size() * dsmTable.myBoxSize + 1;
    }
}
