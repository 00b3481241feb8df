// Host stand-in: helpers of syntax trees.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public class TreeUtil {
  /** The root of the node's tree, when it is a file's. */
  @Nullable
  public static FileElement getFileElement(@org.jetbrains.annotations.NotNull TreeElement node) {
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root instanceof FileElement ? (FileElement)root : null;
  }

  @Nullable
  public static ASTNode findFirstLeaf(@Nullable ASTNode node) {
    while (node != null && node.getFirstChildNode() != null) node = node.getFirstChildNode();
    return node;
  }

  @Nullable
  public static ASTNode findLastLeaf(@Nullable ASTNode node) {
    while (node != null && node.getLastChildNode() != null) node = node.getLastChildNode();
    return node;
  }

  /** The leaf after the node in the tree. */
  @Nullable
  public static ASTNode nextLeaf(@Nullable ASTNode node) {
    while (node != null && node.getTreeNext() == null) node = node.getTreeParent();
    return node == null ? null : findFirstLeaf(node.getTreeNext());
  }

  /** The leaf before the node in the tree. */
  @Nullable
  public static ASTNode prevLeaf(@Nullable ASTNode node) {
    while (node != null && node.getTreePrev() == null) node = node.getTreeParent();
    return node == null ? null : findLastLeaf(node.getTreePrev());
  }

  /** The nearest node of the type above the node. */
  @Nullable
  public static ASTNode findParent(@Nullable ASTNode node, IElementType type) {
    for (ASTNode parent = node == null ? null : node.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (parent.getElementType() == type) return parent;
    }
    return null;
  }
}
