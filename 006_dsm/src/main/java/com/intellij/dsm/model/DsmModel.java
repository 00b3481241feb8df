package com.intellij.dsm.model;

import com.intellij.openapi.util.UserDataHolder;

import java.awt.Color;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;

/**
 * A dependency graph of nodes with the tree that groups them into rows.
 */
public interface DsmModel<N> extends UserDataHolder {
  /**
   * The number of nodes in the graph.
   */
  int getSize();

  DataGraph<N, Integer> getGraph();

  DsmTreeStructure<N> getTreeStructure();

  @Nullable
  Colorer getColorer();

  /**
   * Gives a cell's colour by the row indices of its two ends, or null for the table's own colouring.
   */
  interface Colorer {
    @Nullable
    Color getColor(int from, int to);
  }
}
