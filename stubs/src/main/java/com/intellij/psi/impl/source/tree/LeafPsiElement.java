// Host stand-in: a token of the syntax tree, its own element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LeafPsiElement extends TreeElement implements PsiElement {
  private final String myText;

  public LeafPsiElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override
  public PsiElement getPsi() {
    return this;
  }

  /** A token of the same type and text (white space and comments stay white space and comments). */
  @NotNull
  @Override
  public ASTNode copyElement() {
    // Only white space and comments keep their class here; any other subclass comes back as a
    // plain LeafPsiElement, whereas the platform copies by cloning the node.
    if (this instanceof PsiWhiteSpaceImpl) return new PsiWhiteSpaceImpl(getElementType(), myText);
    if (this instanceof PsiCommentImpl) return new PsiCommentImpl(getElementType(), myText);
    return new LeafPsiElement(getElementType(), myText);
  }

  @Override
  public PsiElement copy() {
    return copyElement().getPsi();
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Override
  public int getTextOffset() {
    return getStartOffset();
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @Nullable
  @Override
  public PsiElement getParent() {
    ASTNode parent = getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  @Nullable
  @Override
  public PsiElement getNextSibling() {
    ASTNode next = getTreeNext();
    return next == null ? null : next.getPsi();
  }

  @Nullable
  @Override
  public PsiElement getPrevSibling() {
    ASTNode prev = getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return getElementType().getLanguage();
  }

  @Nullable
  @Override
  public ASTNode getFirstChildNode() {
    return null;
  }

  @Nullable
  @Override
  public ASTNode getLastChildNode() {
    return null;
  }

  @NotNull
  @Override
  public ASTNode[] getChildren(@Nullable TokenSet filter) {
    return ASTNode.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    return null;
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    throw new UnsupportedOperationException("A leaf has no children");
  }

  /** Puts the given element's node in this leaf's place. */
  @Override
  public PsiElement replace(@NotNull PsiElement newElement) {
    // This swaps in the given node itself, where the platform first copies the new element into
    // this tree and fires change events.
    ASTNode parent = getTreeParent();
    ASTNode newNode = newElement.getNode();
    if (parent == null || newNode == null) throw new com.intellij.util.IncorrectOperationException("Cannot replace " + this);
    parent.replaceChild(this, newNode);
    return newNode.getPsi();
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
