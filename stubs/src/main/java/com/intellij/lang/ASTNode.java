// Host stand-in: a node of the syntax tree.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode extends UserDataHolder {
  ASTNode[] EMPTY_ARRAY = new ASTNode[0];

  @NotNull
  IElementType getElementType();

  @NotNull
  String getText();

  int getStartOffset();

  /** The node's text as characters. */
  @NotNull
  default CharSequence getChars() {
    return getText();
  }

  int getTextLength();

  @NotNull
  TextRange getTextRange();

  @Nullable
  ASTNode getTreeParent();

  @Nullable
  ASTNode getFirstChildNode();

  @Nullable
  ASTNode getLastChildNode();

  @Nullable
  ASTNode getTreeNext();

  @Nullable
  ASTNode getTreePrev();

  @NotNull
  ASTNode[] getChildren(@Nullable TokenSet filter);

  @Nullable
  ASTNode findChildByType(@NotNull IElementType type);

  PsiElement getPsi();

  <T extends PsiElement> T getPsi(@NotNull Class<T> clazz);

  void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild);

  /** The table the texts of the tree's leaves are interned in. */
  @NotNull
  default com.intellij.util.text.CharTable getCharTable() {
    return com.intellij.psi.impl.source.IdentityCharTable.INSTANCE;
  }

  /** Puts the children of the other node in the place of this node's children. */
  default void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    throw new UnsupportedOperationException("Cannot change the children of " + this);
  }

  /** Adds the node (taken from its own parent, if any) before the anchor, or at the end when the anchor is null. */
  default void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    throw new UnsupportedOperationException("Cannot add children to " + this);
  }

  default void removeChild(@NotNull ASTNode child) {
    throw new UnsupportedOperationException("Cannot remove children of " + this);
  }

  /** The deepest node without children covering the offset (counted from this node's start), or null outside it. */
  @Nullable
  default ASTNode findLeafElementAt(int offset) {
    if (offset < 0 || offset >= getTextLength()) return null;
    ASTNode node = this;
    while (node.getFirstChildNode() != null) {
      ASTNode child = node.getFirstChildNode();
      while (child != null && offset >= child.getTextLength()) {
        offset -= child.getTextLength();
        child = child.getTreeNext();
      }
      if (child == null) return null;
      node = child;
    }
    return node;
  }

  /** Data meant to travel with the node when it is copied; the stand-in keeps it as plain user data. */
  @Nullable
  default <T> T getCopyableUserData(@NotNull com.intellij.openapi.util.Key<T> key) {
    return getUserData(key);
  }

  default <T> void putCopyableUserData(@NotNull com.intellij.openapi.util.Key<T> key, @Nullable T value) {
    putUserData(key, value);
  }
}
