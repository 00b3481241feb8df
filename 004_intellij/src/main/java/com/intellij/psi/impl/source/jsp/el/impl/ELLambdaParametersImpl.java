/*
 * Lists the names inside the parenthesized parameter group of a lambda.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELLambdaParameters;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * (x, y) before the arrow of a lambda.
 */
public class ELLambdaParametersImpl extends ELElementImpl implements ELLambdaParameters {
  public ELLambdaParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<ELVariable> getELVariableList() {
    // Only direct variable children count, so commas are skipped: (a, b) gives [a, b] and () gives
    // an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ELVariable.class);
  }
}
