/*
 * Removes the explicit type annotation from a TypeScript variable, leaving its initializer in
 * place. The predicate and processIntention both call the static checkVariable, so the action is
 * offered and applied only to variables with both an initializer and a type element.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;

public class TypeScriptRemoveTypeDeclaration extends JSIntention {

  private static final JSElementPredicate PREDICATE = new TypeScriptVariablePredicate() {
    @Override
    protected boolean checkVariable(final TypeScriptVariable tsVariable) {
      return TypeScriptRemoveTypeDeclaration.checkVariable(tsVariable);
    }
  };

  private static boolean checkVariable(final TypeScriptVariable tsVariable) {
    return tsVariable.hasInitializer() && tsVariable.getTypeElement() != null;
  }

  protected void processIntention(@NotNull final PsiElement element) throws IncorrectOperationException {
    if (!(element instanceof TypeScriptVariable)) {
      return;
    }
    final TypeScriptVariable tsVariable = (TypeScriptVariable)element;
    if (!checkVariable(tsVariable)) return;

    final ASTNode variableNode = tsVariable.getNode();
    // The colon token is removed from the variable's AST before the type; without a colon the
    // method stops before changing anything.
    ASTNode colonNode = variableNode.findChildByType(JSTokenTypes.COLON);
    if (colonNode == null) {
      return;
    }
    variableNode.removeChild(colonNode);
    PsiElement typeElement = tsVariable.getTypeElement();
    if (typeElement == null) {
      return;
    }
    // Reformatting afterwards tidies the whitespace left around the removed colon and type.
    JSElementFactory.removeElement(typeElement);
    JSElementFactory.reformat(tsVariable);
  }

  @NotNull
  protected JSElementPredicate getElementPredicate() {
    return PREDICATE;
  }
}
