/*
 * A PSI element for a name in an expression-language tree. Reading the name, renaming and use
 * scope are delegated to ELParserUtil, while the reference and visitor dispatch are handled here.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * A name; it refers to what it names through its reference.
 */
public class ELVariableImpl extends ELElementImpl implements ELVariable {
  public ELVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return ELParserUtil.getName(this);
  }

  /**
   * Renaming goes through ELParserUtil and may throw IncorrectOperationException; the returned
   * element is whatever that helper gives back.
   */
  public PsiNamedElement setName(@NotNull String name) throws IncorrectOperationException {
    return ELParserUtil.setName(this, name);
  }

  @NotNull
  public SearchScope getUseScope() {
    return ELParserUtil.getUseScope(this);
  }

  /**
   * Each call builds a new ELReference over this element, so two calls return distinct objects.
   */
  @Override
  public PsiReference getReference() {
    return new ELReference(this);
  }

  /**
   * Dispatches to the variable-specific visitor method, so visitors can treat names apart from
   * other expressions.
   */
  @Override
  public void accept(@NotNull ELElementVisitor visitor) {
    visitor.visitELVariable(this);
  }
}
