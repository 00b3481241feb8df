package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.Collection;

public interface DsmSelectionModel<N> {
  Collection<DsmSelection<N>> getSelection();

  /**
   * Whether the node is a selected row, or the row or the column of a selected cell.
   */
  boolean isSelected(TreeNode<N> node);

  void clear();

  void acceptSelection(SelectionVisitor<N> visitor);

  void addSelectionModelListener(DsmSelectionModelListener<N> listener);

  interface DsmSelectionModelListener<N> {
    void selectionChanged(DsmSelectionModel<N> selectionModel);
  }
}
