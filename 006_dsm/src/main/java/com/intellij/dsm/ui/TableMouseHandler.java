/*
 * Turns left presses and drags on the matrix into cell selections in the table's selection model,
 * mapping the pointer's y to a row and its x to a column.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nullable;

/**
 * Selects the cell under the mouse: a press selects it (with Ctrl or Meta adds it, with Shift stretches the selection
 * to it), a drag stretches the selection.
 */
class TableMouseHandler<N> {
  private final DsmTableImpl<N> myDsmTable;

  TableMouseHandler(DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
  }

  void processMouseEvent(MouseEvent e) {
    // Only presses count here; a press that is the popup trigger selects too, even when it is not
    // the left button.
    if (e.getID() != MouseEvent.MOUSE_PRESSED || !(SwingUtilities.isLeftMouseButton(e) || e.isPopupTrigger())) {
      return;
    }
    DsmSelection<N> selection = cellAt(e);
    if (selection == null) {
      // A press outside every row or column leaves the selection unchanged.
      return;
    }
    DsmSelectionModelImpl<N> selectionModel = myDsmTable.mySelectionModel;
    if (e.isShiftDown()) {
      selectionModel.expandSelection(selection);
    }
    else {
      if (!(e.isMetaDown() || e.isControlDown())) {
        selectionModel.clear();
      }
      selectionModel.addSelection(selection);
    }
  }

  void processMouseMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_DRAGGED && SwingUtilities.isLeftMouseButton(e)) {
      DsmSelection<N> selection = cellAt(e);
      if (selection != null) {
        myDsmTable.mySelectionModel.expandSelection(selection);
      }
    }
  }

  @Nullable
  private DsmSelection<N> cellAt(MouseEvent e) {
    TreeNode<N> row = myDsmTable.row(e.getY());
    TreeNode<N> col = myDsmTable.col(e.getX());
    if (row == null || col == null) {
      return null;
    }
    int rowIndex = myDsmTable.getRowIndex(row);
    // The column index is looked up as a row index, since each column shows the same node as the
    // row with that index.
    int colIndex = myDsmTable.getRowIndex(col);
    return DsmSelection.createCellSelection(Collections.singleton(row), rowIndex, rowIndex, Collections.singleton(col), colIndex, colIndex);
  }
}
