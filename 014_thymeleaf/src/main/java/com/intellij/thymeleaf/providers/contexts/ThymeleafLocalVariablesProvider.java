/*
 * Collects the variables introduced by the with-expressions that enclose a context element. A
 * grouped declaration is expanded into its individual variable initialisers, while a lone
 * initialiser is taken as it is. Each initialiser element itself serves as the variable.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesLocalVariablesInitExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.HashSet;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ThymeleafLocalVariablesProvider extends ThymeleafContextVariablesProvider {
    @NotNull
    @Override
    public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
        // The set collapses repeats of the same element.
        Collection<ThymesVariableInitExpression> variables = new HashSet<>();

        // Every with-expression found for the context element is examined. Other expression kinds
        // contribute nothing.
        for (ThymesElExpression expression : ThymeleafCommonUtil.findWithExpressions(contextElement)) {
            // A group such as two comma-separated assignments contributes each of its initialisers
            // separately.
            if (expression instanceof ThymesLocalVariablesInitExpression) {
                for (ThymesVariableInitExpression variableInitExpression :
                        ((ThymesLocalVariablesInitExpression) expression).getVariableInitExpressionList()) {
                    variables.add(variableInitExpression);
                }
            } else if (expression instanceof ThymesVariableInitExpression) {
                variables.add((ThymesVariableInitExpression) expression);
            }
        }

        return variables;
    }
}
