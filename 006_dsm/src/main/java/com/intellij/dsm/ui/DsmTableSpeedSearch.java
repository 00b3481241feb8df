/*
 * Connects the table to the platform's type-to-search. The search walks the cached visible rows by
 * short name and starts from the first row selection. On a match it replaces the whole selection
 * with that single row and scrolls to it.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.ui.SpeedSearchBase;

/**
 * Typing a name selects the first visible row whose name matches.
 */
class DsmTableSpeedSearch<N> extends SpeedSearchBase<DsmTableImpl<N>> {
  DsmTableSpeedSearch(DsmTableImpl<N> table) {
    super(table);
  }

  @Override
  protected int getSelectedIndex() {
    for (DsmSelection<N> selection : myComponent.getSelectionModel().getSelection()) {
      if (selection.type == DsmSelection.Type.ROW) return selection.start1;
    }
    return -1;
  }

  @Override
  protected Object[] getAllElements() {
    // Refreshes the cache first, so the search sees the rows as they are currently expanded.
    myComponent.updateCache();
    return myComponent.myCache.myRows.toArray();
  }

  @Override
  protected String getElementText(Object element) {
    return ((TreeNode<?>)element).getShortName();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void selectElement(Object element, String selectedText) {
    TreeNode<N> node = (TreeNode<N>)element;
    DsmSelectionModelImpl<N> selectionModel = myComponent.mySelectionModel;
    selectionModel.clear();
    selectionModel.addSelection(DsmSelection.createRowSelection(node, myComponent.getRowIndex(node)));
    myComponent.scrollRowToVisible(node);
  }
}
