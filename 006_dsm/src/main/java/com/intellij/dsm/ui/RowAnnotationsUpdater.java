/*
 * Recomputes the table's map of row annotations from the current row selections. It first works
 * out which visible rows count as selected, then checks every other visible row against the folded
 * graph in both directions. Cell selections are ignored, and with no row selected the map is left
 * empty.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.gga.graph.maps.DataGraph;

/**
 * Marks each visible row that uses or is used by the selected rows.
 */
class RowAnnotationsUpdater<N> {
  private final DsmTableImpl<N> myDsmTable;

  RowAnnotationsUpdater(DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
  }

  void updateRowAnnotations() {
    Map<TreeNode, RowAnnotation> annotations = myDsmTable.myRowAnnotations;
    annotations.clear();
    Set<TreeNode<N>> selectedNodes = new HashSet<>();
    for (DsmSelection<N> selection : myDsmTable.getSelectionModel().getSelection()) {
      if (selection.type == DsmSelection.Type.ROW) selectedNodes.addAll(selection.node1);
    }
    // Returning after the clear means that deselecting removes every highlight.
    if (selectedNodes.isEmpty()) return;
    myDsmTable.updateCache();

    // A selected row is a selected node, a row inside a selected node, or the visible row holding a selected node.
    Set<TreeNode<N>> selectedRows = new HashSet<>();
    for (TreeNode<N> node : selectedNodes) {
      // A selected node hidden inside a collapsed row maps to that visible row.
      selectedRows.add(myDsmTable.getVisibleNodeAncestor(node));
    }
    for (TreeNode<N> row : myDsmTable.myCache.myRows) {
      for (TreeNode<N> node = row; node != null; node = node.getParent()) {
        if (selectedNodes.contains(node)) {
          selectedRows.add(row);
          break;
        }
      }
    }

    DataGraph<TreeNode<N>, Integer> graph = myDsmTable.getGraph();
    for (TreeNode<N> row : myDsmTable.myCache.myRows) {
      if (selectedRows.contains(row)) continue;
      boolean usedBySelection = false;
      boolean usesSelection = false;
      for (TreeNode<N> selectedRow : selectedRows) {
        // An edge from a selected row to this row means the selection uses it, giving FWD_DEP; an
        // edge the other way gives BCK_DEP, and both together give CYCLE_DEP.
        usedBySelection |= graph.edge(selectedRow, row) != null;
        usesSelection |= graph.edge(row, selectedRow) != null;
      }
      if (usedBySelection && usesSelection) {
        annotations.put(row, RowAnnotation.CYCLE_DEP);
      }
      else if (usedBySelection) {
        annotations.put(row, RowAnnotation.FWD_DEP);
      }
      else if (usesSelection) {
        annotations.put(row, RowAnnotation.BCK_DEP);
      }
    }
  }
}
