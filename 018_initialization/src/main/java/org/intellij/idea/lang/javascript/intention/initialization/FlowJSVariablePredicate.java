package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a type of the type checker can be written: a parameter, the name of a function (its return type) or the name of
 * a variable, as long as no type (": T") is written there yet.
 */
public class FlowJSVariablePredicate implements JSElementPredicate {
  @Override
  public boolean satisfiedBy(@NotNull PsiElement element) {
    if (element instanceof JSParameter) {
      return element.getParent() instanceof JSParameterList && !hasType(element);
    }
    if (!isIdentifier(element)) {
      return false;
    }
    PsiElement parent = element.getParent();
    if (parent instanceof JSFunction) {
      return ((JSFunction)parent).getParameterList() != null && !hasType(parent);
    }
    return parent instanceof JSVariable && !(parent instanceof JSParameter) && !hasType(parent);
  }

  private static boolean isIdentifier(@NotNull PsiElement element) {
    ASTNode node = element.getNode();
    return node != null && node.getElementType() == JSTokenTypes.IDENTIFIER;
  }

  /**
   * A colon among the element's own children starts its type.
   */
  private static boolean hasType(@Nullable PsiElement element) {
    ASTNode node = element == null ? null : element.getNode();
    return node != null && node.findChildByType(JSTokenTypes.COLON) != null;
  }
}
