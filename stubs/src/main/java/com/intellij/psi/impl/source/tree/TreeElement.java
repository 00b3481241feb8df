// Host stand-in: a node of the syntax tree, placed in its parent's list of children.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode {
  private final IElementType myType;
  CompositeElement myParent;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  /** A copy of the node and everything under it, outside any tree. */
  @NotNull
  public ASTNode copyElement() {
    // Always throws here, where the real TreeElement returns a copy of the node and its subtree,
    // detached from any tree.
    throw new UnsupportedOperationException("Cannot copy " + this);
  }

  @NotNull
  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Nullable
  @Override
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Nullable
  @Override
  public ASTNode getTreeNext() {
    return myParent == null ? null : myParent.sibling(this, 1);
  }

  @Nullable
  @Override
  public ASTNode getTreePrev() {
    return myParent == null ? null : myParent.sibling(this, -1);
  }

  @Override
  public int getStartOffset() {
    return myParent == null ? 0 : myParent.getStartOffset() + myParent.offsetOf(this);
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return TextRange.from(getStartOffset(), getTextLength());
  }

  @Override
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    return clazz.cast(getPsi());
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
