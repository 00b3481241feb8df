/*
 * Tree node for one local variable definition, whose name is read from a name token child and
 * whose type is taken from the expression inside its initializer child.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitializer;

import org.jetbrains.annotations.Nullable;

public class ThymesVariableInitExpressionImpl extends ThymesElExpressionImpl implements ThymesVariableInitExpression {

  public ThymesVariableInitExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    // The name is a leaf token on the tree node rather than a typed child, so it is located by
    // element type, and a definition without a name token gives null.
    ASTNode name = getNode().findChildByType(ThymesElementTypes.LOCAL_VARIABLE_NAME);
    return name != null ? name.getText() : null;
  }

  /**
   * The type of the initializer, the expression after '='.
   */
  @Override
  public @Nullable PsiType getType() {
    ThymesVariableInitializer initializer = findChildByClass(ThymesVariableInitializer.class);
    // getChildOfType returns null for a null parent, so a missing initializer leads to a null type
    // rather than an exception.
    ThymesElExpression expression = PsiTreeUtil.getChildOfType(initializer, ThymesElExpression.class);
    return expression != null ? expression.getType() : null;
  }
}
