/*
 * Adds an explicit type annotation to a TypeScript variable that has an initializer but no
 * declared type. The shared PREDICATE decides where the intention is offered. processIntention
 * repeats the same check and asks JSVariablesWithInitializerPredicate for the type text. It then
 * parses a synthetic declaration and swaps the original variable node for the parsed one before
 * reformatting.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;

public class TypeScriptSpecifyTypeExplicitlyIntention extends JSIntention {

    /**
     * Delegates to the static checkVariable so that the availability test and processIntention
     * apply exactly the same rule.
     */
    private static final JSElementPredicate PREDICATE = new TypeScriptVariablePredicate() {
        @Override
        protected boolean checkVariable(final TypeScriptVariable variable) {
            return TypeScriptSpecifyTypeExplicitlyIntention.checkVariable(variable);
        }
    };

    /**
     * Qualifies only with no type element and an initializer: `x = 1` passes, while `x: number =
     * 1` and an uninitialized `x` do not.
     */
    private static boolean checkVariable(TypeScriptVariable variable) {
        if (variable.getTypeElement() != null) {
            return false;
        }

        if (!variable.hasInitializer()) {
            return false;
        }
        return true;
    }

    @Override
    protected void processIntention(@NotNull final PsiElement element) throws IncorrectOperationException {
        if (!(element instanceof TypeScriptVariable)) {
            return;
        }

        final TypeScriptVariable variable = (TypeScriptVariable) element;
        // Same test the predicate applies, so a variable that already has a type or lacks an
        // initializer is left untouched.
        if (!checkVariable(variable)) {
            return;
        }
        final PsiFile containingFile = variable.getContainingFile();
        final String newTypeDeclaration = JSVariablesWithInitializerPredicate.getTypeString(containingFile, variable);
        // An empty or null type string means no type could be determined, so the code is left
        // unchanged.
        if (StringUtil.isEmpty(newTypeDeclaration)) {
            return; // not determined
        }
        // For name x, type number and initializer 1 this builds "var x:number=1"; the var keyword
        // only wraps the text for parsing, since only the variable node is taken from the result
        // and the original statement keeps its own keyword.
        StringBuilder declarationBuffer = new StringBuilder();
        declarationBuffer.append("var ");
        declarationBuffer.append(variable.getName());
        declarationBuffer.append(":");
        declarationBuffer.append(newTypeDeclaration);

        final JSExpression initializer = variable.getInitializer();
        if (initializer != null) {
            declarationBuffer.append("=");
            declarationBuffer.append(initializer.getText());
        }

        final Project project = containingFile.getProject();

        final ASTNode newVarStatement = JSChangeUtil.createStatementFromText(
            project,
            declarationBuffer.toString(),
            JavaScriptSupportLoader.TYPESCRIPT);
        // Parsing may yield no statement or no variable child; either case ends the action without
        // edits.
        if (newVarStatement == null) return;
        final PsiElement psiElement = newVarStatement.getPsi();
        final TypeScriptVariable variableChild = PsiTreeUtil.getChildOfType(psiElement, TypeScriptVariable.class);
        if (variableChild == null) return;
        // The replaced node is the inserted copy, so reformatting it restores spacing around the
        // compact ":" and "=".
        final PsiElement replaced = element.replace(variableChild);
        JSElementFactory.reformat(replaced);
    }

    @NotNull
    @Override
    protected JSElementPredicate getElementPredicate() {
        return PREDICATE;
    }
}
