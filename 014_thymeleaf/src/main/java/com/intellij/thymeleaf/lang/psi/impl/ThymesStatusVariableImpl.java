/*
 * Tree node for a status variable, with all behaviour, type lookup included, inherited from the
 * general expression node.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesStatusVariable;

public class ThymesStatusVariableImpl extends ThymesElExpressionImpl implements ThymesStatusVariable {

  public ThymesStatusVariableImpl(ASTNode node) {
    super(node);
  }
}
