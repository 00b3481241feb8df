// Host stand-in: a variable (its name, and the expression it is initialized with).
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

public interface JSVariable extends JSElement, PsiNamedElement, JSPsiNamedElementBase, com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner,
                                    JSTypeDeclarationOwner, JSInitializerOwner {
  /** The expression after '=': the last expression among the children. */
  @Nullable
  default JSExpression getInitializer() {
    JSExpression result = null;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSExpression) result = (JSExpression)child;
    }
    return result;
  }

  default boolean hasInitializer() {
    return getInitializer() != null;
  }

  /** The initializer, read from the index stub when there is one (here always from the tree). */
  @Nullable
  default JSExpression getInitializerOrStub() {
    return getInitializer();
  }

  /**
   * Takes the variable out of its statement with the comma (and white space) that separates it from its neighbour; the
   * last variable takes the statement along.
   */
  @Override
  default void delete() throws com.intellij.util.IncorrectOperationException {
    PsiElement parent = getParent();
    if (parent instanceof JSVarStatement && ((JSVarStatement)parent).getVariables().length == 1) {
      parent.delete();
      return;
    }
    com.intellij.lang.ASTNode node = getNode();
    if (node == null || node.getTreeParent() == null) throw new com.intellij.util.IncorrectOperationException("Cannot delete " + this);
    com.intellij.lang.ASTNode first = node;
    com.intellij.lang.ASTNode last = node;
    com.intellij.lang.ASTNode next = node.getTreeNext();
    while (next != null && next.getPsi() instanceof com.intellij.psi.PsiWhiteSpace) next = next.getTreeNext();
    if (next != null && next.getElementType() == com.intellij.lang.javascript.JSTokenTypes.COMMA) {
      last = next;
      while (last.getTreeNext() != null && last.getTreeNext().getPsi() instanceof com.intellij.psi.PsiWhiteSpace) last = last.getTreeNext();
    }
    else {
      com.intellij.lang.ASTNode prev = node.getTreePrev();
      while (prev != null && prev.getPsi() instanceof com.intellij.psi.PsiWhiteSpace) prev = prev.getTreePrev();
      if (prev != null && prev.getElementType() == com.intellij.lang.javascript.JSTokenTypes.COMMA) first = prev;
    }
    java.util.List<com.intellij.lang.ASTNode> range = new java.util.ArrayList<>();
    for (com.intellij.lang.ASTNode n = first; n != null; n = n.getTreeNext()) {
      range.add(n);
      if (n == last) break;
    }
    com.intellij.lang.ASTNode statement = node.getTreeParent();
    for (com.intellij.lang.ASTNode n : range) statement.removeChild(n);
  }

  /** Declared by a const statement. */
  default boolean isConst() {
    PsiElement parent = getParent();
    return parent instanceof JSVarStatement && ((JSVarStatement)parent).getVarKeyword() == JSVarStatement.VarKeyword.CONST;
  }

  /** The variable's type; the stand-in evaluates no types. */
  @Nullable
  default JSType getType() {
    return null;
  }
}
