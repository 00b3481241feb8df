/*
 * Tree node for a multi-select expression that adds nothing of its own and inherits the type
 * lookup of the general expression node.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesELMultiSelectExpression;

public class ThymesELMultiSelectExpressionImpl extends ThymesElExpressionImpl implements ThymesELMultiSelectExpression {

  public ThymesELMultiSelectExpressionImpl(ASTNode node) {
    super(node);
  }
}
