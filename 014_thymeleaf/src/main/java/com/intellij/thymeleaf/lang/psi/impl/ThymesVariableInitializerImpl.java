/*
 * Tree node wrapping the initializer of a local variable definition, from which the defining node
 * reads its expression child.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitializer;

public class ThymesVariableInitializerImpl extends ThymeleafPsiCompositeElementImpl implements ThymesVariableInitializer {

  public ThymesVariableInitializerImpl(ASTNode node) {
    super(node);
  }
}
