/*
 * Common availability test for TypeScript variable intentions: accepts a TypeScriptVariable only
 * if its parent statement has no parse errors and the statement's parent is a regular variable
 * context. After that, the subclass's checkVariable makes the final decision.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.ErrorUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

abstract class TypeScriptVariablePredicate implements JSElementPredicate {
    @Override
    public boolean satisfiedBy(@NotNull PsiElement element) {
        // PSI is read here, so callers must hold read access.
        ApplicationManager.getApplication().assertReadAccessAllowed();

        if (!(element instanceof TypeScriptVariable)) {
            return false;
        }

        // The variable's parent is its declaration statement, and the statement's parent is the
        // context being checked.
        final PsiElement statement = element.getParent();
        if (ErrorUtil.containsError(statement)) {
            return false;
        }
        if (!JSVariablesWithInitializerPredicate.isRegularVariableContext(statement.getParent())) {
            return false;
        }

        final TypeScriptVariable variable = (TypeScriptVariable) element;
        return checkVariable(variable);
    }

    protected abstract boolean checkVariable(TypeScriptVariable variable);
}
