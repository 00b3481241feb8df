package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * The row headers left of the matrix: a row for each leaf and collapsed node, a vertical strip for each expanded one.
 */
class RowHeaderView<N> extends JComponent {
  private final DsmTableImpl<N> myDsmTable;
  private final RowHeaderMouseHandler<N> myMouseHandler;

  RowHeaderView(DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
    myMouseHandler = new RowHeaderMouseHandler<>(dsmTable, this);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  @Override
  public Dimension getPreferredSize() {
    myDsmTable.updateCache();
    return new Dimension(myDsmTable.myCache.maxRowHeaderWidth + 1, myDsmTable.myCache.boxHeight);
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    myDsmTable.updateCache();
    Graphics2D g = (Graphics2D)graphics;
    Rectangle clipBounds = g.getClipBounds();
    try {
      myDsmTable.acceptNodes(new PaintRowHeaderVisitor<>(myDsmTable, g));
    }
    finally {
      g.setClip(clipBounds);
    }
  }

  /**
   * The node whose header holds the point, or null.
   */
  @Nullable
  TreeNode<N> locateRow(Point point) {
    for (Map.Entry<TreeNode<N>, Rectangle> entry : myDsmTable.myCache.rowHeaderBounds.entrySet()) {
      if (entry.getValue().contains(point)) return entry.getKey();
    }
    return null;
  }

  /**
   * The node's full name becomes the tooltip; no node, no tooltip.
   */
  void showRowHint(@Nullable TreeNode<N> node) {
    setToolTipText(node == null ? null : node.getFullName());
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    myMouseHandler.processMouseEvent(e);
    super.processMouseEvent(e);
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);
    myMouseHandler.processMouseMotionEvent(e);
  }
}
