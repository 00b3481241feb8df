/*
 * Tree node for a preprocessing expression that adds nothing to the general expression node and
 * inherits its type lookup.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlPreprocessingExpression;

public class ThymesOgnlPreprocessingExpressionImpl extends ThymesElExpressionImpl implements ThymesOgnlPreprocessingExpression {

  public ThymesOgnlPreprocessingExpressionImpl(ASTNode node) {
    super(node);
  }
}
