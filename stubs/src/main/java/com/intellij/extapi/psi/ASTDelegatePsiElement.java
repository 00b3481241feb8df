// Host stand-in: an element whose text, place and children come from its syntax tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class ASTDelegatePsiElement extends PsiElementBase {
  @NotNull
  @Override
  public abstract ASTNode getNode();

  @Nullable
  @Override
  public PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  @Override
  public String getText() {
    return getNode().getText();
  }

  @Override
  public TextRange getTextRange() {
    return getNode().getTextRange();
  }

  @Override
  public int getTextOffset() {
    return getNode().getStartOffset();
  }

  @Override
  public int getTextLength() {
    return getNode().getTextLength();
  }

  /** The elements of the inner nodes below this one (tokens left out). */
  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child : getNode().getChildren(null)) {
      if (child instanceof CompositeElement) result.add(child.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getLastChild() {
    ASTNode child = getNode().getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getNextSibling() {
    ASTNode next = getNode().getTreeNext();
    return next == null ? null : next.getPsi();
  }

  @Override
  public PsiElement getPrevSibling() {
    ASTNode prev = getNode().getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  @Nullable
  protected <T> T findChildByClass(@NotNull Class<T> aClass) {
    for (ASTNode child : getNode().getChildren(null)) {
      PsiElement psi = child.getPsi();
      if (aClass.isInstance(psi)) return aClass.cast(psi);
    }
    return null;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  protected <T> T[] findChildrenByClass(@NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (ASTNode child : getNode().getChildren(null)) {
      PsiElement psi = child.getPsi();
      if (aClass.isInstance(psi)) result.add(aClass.cast(psi));
    }
    return result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  /** Puts the node of the given element in the place of this one's; the given element's node leaves its own tree. */
  @Override
  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    ASTNode parent = getNode().getTreeParent();
    ASTNode newNode = newElement.getNode();
    if (parent == null || newNode == null) throw new IncorrectOperationException("Cannot replace " + this);
    // The host checks that the element is writable, then inserts a copy of the new element and
    // leaves the argument where it was; this stub does neither.
    parent.replaceChild(getNode(), newNode);
    return newNode.getPsi();
  }

  /** An element of a copy of this one's node (see TreeElement.copyElement). */
  @Override
  public PsiElement copy() {
    ASTNode node = getNode();
    if (!(node instanceof com.intellij.psi.impl.source.tree.TreeElement)) throw new IncorrectOperationException("Cannot copy " + this);
    return ((com.intellij.psi.impl.source.tree.TreeElement)node).copyElement().getPsi();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getNode().getElementType() + ")";
  }
}
