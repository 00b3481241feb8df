package com.intellij.dsm.model;

public class DsmModelUtil {
  private DsmModelUtil() {
  }

  /**
   * Sets the graph vertex of every leaf under the node, the node included, to the given row.
   */
  public static void fillLeafMap(DsmTreeStructure.TreeNode<?> node, int row, int[] verticesMap) {
    if (node.isLeaf()) {
      verticesMap[node.getLeafIndex()] = row;
      return;
    }
    for (DsmTreeStructure.TreeNode<?> child : node.getChildren()) {
      fillLeafMap(child, row, verticesMap);
    }
  }
}
