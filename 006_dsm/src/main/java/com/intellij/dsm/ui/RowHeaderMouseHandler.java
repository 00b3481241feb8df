/*
 * Turns mouse input on the row header into expand, collapse and row selection actions on the
 * table. A press first refreshes the table's cache, then finds the node under the point: a click
 * in its top-left box or a double click toggles a non-leaf node, and any other click selects the
 * rows it covers. Drags with the first button extend the selection row by row, and other motion
 * shows a hint for the hovered row.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class RowHeaderMouseHandler<N> {

  private final DsmTableImpl<N> myDsmTable;
  private final RowHeaderView<N> myRowHeaderView;
  private final DsmSelectionModelImpl<N> mySelectionModel;

  public RowHeaderMouseHandler(final DsmTableImpl<N> dsmTable, final RowHeaderView<N> rowHeaderView) {
    myDsmTable = dsmTable;
    myRowHeaderView = rowHeaderView;
    mySelectionModel = myDsmTable.mySelectionModel;
  }

  public void processMouseEvent(@NotNull MouseEvent e) {
    // Events already consumed elsewhere are ignored unless they may open a popup, so a popup click
    // still reaches the row.
    if (e.isConsumed() && !e.isPopupTrigger()) {
      return;
    }

    // Bounds and row indices are rebuilt before hit testing so that clicks match the current
    // layout.
    myDsmTable.updateCache();

    if (e.getID() == MouseEvent.MOUSE_PRESSED && (e.getButton() == MouseEvent.BUTTON1 || e.isPopupTrigger())) {
      processRowHeaderClick(e);
    }
  }


  private void processRowHeaderClick(final MouseEvent e) {
    final TreeNode<N> node = myRowHeaderView.locateRow(e.getPoint());
    e.consume();

    final Rectangle nodeBounds = myDsmTable.myCache.rowHeaderBounds.get(node);

    if (node == null) {
      return;
    }

    // The toggle zone is the first box only; e.g. with box 16, a click 10 pixels right of and 5
    // below the header origin toggles, while one 20 to the right selects.
    if (e.getX() - nodeBounds.x < myDsmTable.myBoxSize && e.getY() - nodeBounds.y < myDsmTable.myBoxSize || e.getClickCount() == 2) {
      if (!node.isLeaf()) {
        if (!myDsmTable.isExpanded(node)) {
          myDsmTable.expand(node);
        } else {
          myDsmTable.collapse(node);
        }
      }
    } else {
      Map<TreeNode<N>, Integer> indices = myDsmTable.myCache.rowIndices;

      // descend to the first and last visible rows under the node
      TreeNode<N> startNode = node;
      Integer startIndex = indices.get(startNode);
      // An expanded node has no row index of its own, so first children are followed down to the
      // first visible row, and last children to the last; e.g. leaves at rows 4 through 7 select
      // 4..7.
      while (!startNode.isLeaf() && startIndex == null) {
        TreeNode<N>[] children = startNode.getChildren();
        startNode = children[0];
        startIndex = indices.get(startNode);
      }
      TreeNode<N> endNode = node;
      Integer endIndex = indices.get(endNode);
      while (!endNode.isLeaf() && endIndex == null) {
        TreeNode<N>[] children = endNode.getChildren();
        endNode = children[children.length - 1];
        endIndex = indices.get(endNode);
      }

      // If either side still has no index, no selection is made.
      if (startIndex == null || endIndex == null) {
        return;
      }

      DsmSelection<N> selection = DsmSelection.createRowSelection(Collections.singleton(node), startIndex, endIndex);
      if (e.isShiftDown()) {
        mySelectionModel.expandSelection(selection);
      } else {

        // Meta or Control adds to the selection, except for a popup click on an unselected node,
        // which replaces the selection like a plain click.
        if ((e.isMetaDown() || e.isControlDown()) && !(e.isPopupTrigger() && !mySelectionModel.isSelected(node))) {
          // go on
        } else {
          mySelectionModel.clear();
        }

        mySelectionModel.addSelection(selection);
      }
    }

    // Each handled press ends with the hint and an update of the table.
    myRowHeaderView.showRowHint(node);
    myDsmTable.update(false);
  }

  public void processMouseMotionEvent(MouseEvent e) {

    // Motion can arrive before any layout exists, so nothing is done until the cache is built.
    if (myDsmTable.myCache == null) {
      return;
    }

    final Point point = e.getPoint();

    final TreeNode<N> node = myRowHeaderView.locateRow(point);
    // A drag extends the selection to the single row under the pointer, and nodes without their
    // own row index, such as expanded groups, are ignored.
    if (e.getID() == MouseEvent.MOUSE_DRAGGED && e.getButton() == MouseEvent.BUTTON1) {
      Map<TreeNode<N>, Integer> indices = myDsmTable.myCache.rowIndices;
      Integer rowIndex = indices.get(node);
      if (rowIndex == null) {
        return;
      }
      DsmSelection<N> selection = DsmSelection.createRowSelection(node, rowIndex);
      mySelectionModel.expandSelection(selection);
    } else {
      myRowHeaderView.showRowHint(node);
      myDsmTable.update(false);
    }
  }
}
