/*
 * Keeps the table's selections as an ordered list, newest last, and notifies each registered
 * listener after every change made through clear, addSelection or expandSelection. The mouse
 * handler and speed search feed it. expandSelection rebuilds the last entry from row indices by
 * asking the owning table for the node at each index, so the stored indices must match the table's
 * current rows.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DsmSelectionModelImpl<N> implements DsmSelectionModel<N> {
  private final DsmTableImpl<N> myDsmTable;
  private final List<DsmSelection<N>> mySelections = new ArrayList<>();
  /**
   * Copy-on-write, so a listener that registers another listener while being notified does not
   * disturb the loop in fireSelectionChanged.
   */
  private final List<DsmSelectionModelListener<N>> myListeners = new CopyOnWriteArrayList<>();

  DsmSelectionModelImpl(DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
  }

  @Override
  public Collection<DsmSelection<N>> getSelection() {
    // Returns a snapshot, so callers can keep iterating while the selection changes.
    return Collections.unmodifiableList(new ArrayList<>(mySelections));
  }

  @Override
  public boolean isSelected(TreeNode<N> node) {
    for (DsmSelection<N> selection : mySelections) {
      if (selection.node1.contains(node) || selection.node2.contains(node)) return true;
    }
    return false;
  }

  @Override
  public void clear() {
    mySelections.clear();
    fireSelectionChanged();
  }

  void addSelection(DsmSelection<N> selection) {
    mySelections.add(selection);
    fireSelectionChanged();
  }

  /**
   * Stretches the last selection to cover the given one too, as the rows (and columns) between them; a selection of
   * another type replaces it.
   */
  void expandSelection(DsmSelection<N> selection) {
    if (mySelections.isEmpty()) {
      addSelection(selection);
      return;
    }
    // For example, a last row selection 2..3 stretched by a row selection at 5 gives start1 =
    // min(2, 5) = 2 and end1 = max(3, 5) = 5, which is rows 2 to 5; a cell selection after a row
    // selection simply replaces it.
    DsmSelection<N> last = mySelections.remove(mySelections.size() - 1);
    DsmSelection<N> expanded = selection;
    if (last.type == selection.type) {
      int start1 = Math.min(last.start1, selection.start1);
      int end1 = Math.max(last.end1, selection.end1);
      if (last.type == DsmSelection.Type.ROW) {
        expanded = DsmSelection.createRowSelection(rows(start1, end1), start1, end1);
      }
      else {
        int start2 = Math.min(last.start2, selection.start2);
        int end2 = Math.max(last.end2, selection.end2);
        // Columns are looked up as rows because column c and row c show the same visible node.
        expanded = DsmSelection.createCellSelection(rows(start1, end1), start1, end1, rows(start2, end2), start2, end2);
      }
    }
    mySelections.add(expanded);
    fireSelectionChanged();
  }

  private List<TreeNode<N>> rows(int start, int end) {
    List<TreeNode<N>> rows = new ArrayList<>();
    for (int i = start; i <= end; i++) {
      TreeNode<N> row = myDsmTable.getRowByIndex(i);
      // An index with no row yields null and is dropped, so the node set can be smaller than end -
      // start + 1.
      if (row != null) rows.add(row);
    }
    return rows;
  }

  @Override
  public void acceptSelection(SelectionVisitor<N> visitor) {
    for (DsmSelection<N> selection : mySelections) {
      if (selection.type == DsmSelection.Type.ROW) {
        visitor.visitRowSelection(selection);
      }
      else {
        visitor.visitCellSelection(selection);
      }
    }
  }

  @Override
  public void addSelectionModelListener(DsmSelectionModelListener<N> listener) {
    myListeners.add(listener);
  }

  private void fireSelectionChanged() {
    for (DsmSelectionModelListener<N> listener : myListeners) {
      listener.selectionChanged(this);
    }
  }
}
