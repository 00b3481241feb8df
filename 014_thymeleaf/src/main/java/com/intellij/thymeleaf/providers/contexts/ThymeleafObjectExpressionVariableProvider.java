/*
 * Exposes the typed result of the object expression that applies at a context element as a
 * variable named "#object".
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.HashSet;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ThymeleafObjectExpressionVariableProvider extends ThymeleafContextVariablesProvider {
    @NotNull
    @Override
    public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
        Collection<ThymeleafVariable> variables = new HashSet<>();
        ThymesElExpression objectExpression = ThymeleafCommonUtil.findObjectExpression(contextElement);
        // With no object expression, or one whose type cannot be determined, the result is an
        // empty set.
        if (objectExpression != null) {
            PsiType type = objectExpression.getType();
            if (type != null) {
                // The variable navigates to the object expression and carries that expression's
                // type.
                variables.add(new ThymeleafVariable("#object", type, objectExpression));
            }
        }

        return variables;
    }
}
