package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.actionSystem.DataProvider;

import javax.swing.JComponent;

import org.gga.graph.maps.DataGraph;

/**
 * The matrix: a row and a column for each visible tree node; the cell of column c and row r holds how much c uses r.
 */
public interface DsmTable<N> extends DataProvider {
  JComponent getComponent();

  DsmModel<N> getModel();

  /**
   * The model's graph folded onto the visible rows.
   */
  DataGraph<DsmTreeStructure.TreeNode<N>, Integer> getGraph();

  DsmSelectionModel<N> getSelectionModel();

  DsmViewSettings getSettings();

  void scrollRowToVisible(DsmTreeStructure.TreeNode<N> row);

  void scrollCellToVisible(DsmTreeStructure.TreeNode<N> row, DsmTreeStructure.TreeNode<N> col);

  int getRowIndex(DsmTreeStructure.TreeNode<N> row);

  DsmTreeStructure.TreeNode<N> getRowByIndex(int index);

  boolean isDisplayCycles();

  void setDisplayCycles(boolean b);

  boolean isUseGradient();

  void setUseGradient(boolean state);

  boolean canZoomIn();

  void zoomIn();

  boolean canZoomOut();

  void zoomOut();
}
