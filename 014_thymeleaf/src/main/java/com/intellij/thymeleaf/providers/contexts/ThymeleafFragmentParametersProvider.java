/*
 * Supplies the parameters declared by the fragment expression around a context element as
 * variables visible at that element.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentParamName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateParamName;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.HashSet;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ThymeleafFragmentParametersProvider extends ThymeleafContextVariablesProvider {
    @NotNull
    @Override
    public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
        // The set collapses entries that are equal.
        Collection<PsiVariable> variables = new HashSet<PsiVariable>();

        // Only a ThymesTemplateFragmentExpression contributes. Any other result, including null,
        // fails the instanceof test and yields an empty set.
        ThymesElExpression expression = ThymeleafCommonUtil.findFragmentExpression(contextElement);
        if (expression instanceof ThymesTemplateFragmentExpression) {
            for (ThymesTemplateFragmentParamName fragmentParamName :
                    ((ThymesTemplateFragmentExpression) expression).getTemplateFragmentParamNameList()) {
                ThymesTemplateParamName paramName = fragmentParamName.getTemplateParamName();
                // A fragment parameter entry without a parsed name is skipped, so the set holds
                // only ThymesTemplateParamName elements.
                if (paramName != null) {
                    variables.add(paramName);
                }
            }
        }

        return variables;
    }

}
