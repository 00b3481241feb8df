package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Selected rows (node1), or selected cells: the rows in node1 and the columns in node2. The indices give the
 * selected range of rows (start1 to end1) and of columns (start2 to end2).
 */
public class DsmSelection<N> {
  public enum Type {
    ROW, CELL
  }

  public final Type type;
  public final Set<TreeNode<N>> node1;
  public final Set<TreeNode<N>> node2;
  final int start1;
  final int end1;
  final int start2;
  final int end2;

  private DsmSelection(Type type, Collection<TreeNode<N>> node1, int start1, int end1, Collection<TreeNode<N>> node2, int start2, int end2) {
    this.type = type;
    this.node1 = Collections.unmodifiableSet(new LinkedHashSet<>(node1));
    this.node2 = Collections.unmodifiableSet(new LinkedHashSet<>(node2));
    this.start1 = start1;
    this.end1 = end1;
    this.start2 = start2;
    this.end2 = end2;
  }

  static <N> DsmSelection<N> createRowSelection(Collection<TreeNode<N>> nodes, int startIndex, int endIndex) {
    return new DsmSelection<>(Type.ROW, nodes, startIndex, endIndex, Collections.emptySet(), -1, -1);
  }

  static <N> DsmSelection<N> createRowSelection(TreeNode<N> node, int rowIndex) {
    return createRowSelection(Collections.singleton(node), rowIndex, rowIndex);
  }

  static <N> DsmSelection<N> createCellSelection(Collection<TreeNode<N>> rows, int rowStart, int rowEnd,
                                                 Collection<TreeNode<N>> columns, int columnStart, int columnEnd) {
    return new DsmSelection<>(Type.CELL, rows, rowStart, rowEnd, columns, columnStart, columnEnd);
  }
}
