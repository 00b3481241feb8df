/*
 * Tree node for a variable inside an expression, with all behaviour taken from the shared variable
 * node class.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;

public class ThymesELVariableImpl extends ThymeleafVariableImpl implements ThymesELVariable {

  public ThymesELVariableImpl(ASTNode node) {
    super(node);
  }
}
