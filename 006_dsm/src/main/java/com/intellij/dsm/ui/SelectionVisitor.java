/*
 * Receives each selection in list order, dispatched by its type: row or cell.
 */
package com.intellij.dsm.ui;

interface SelectionVisitor<N> {
  void visitRowSelection(DsmSelection<N> selection);

  void visitCellSelection(DsmSelection<N> selection);
}
