/*
 * Registers reference providers on Java string literals passed to HttpSession.setAttribute or
 * AbstractContext.setVariable, so the names set from Java code carry references. Both
 * registrations use the same pattern and the same provider,
 * ThymeleafFakeRenameableReferenceProvider, and differ only in the class and method being matched.
 */
package com.intellij.thymeleaf.references;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.PsiMethodCallFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.thymeleaf.providers.contexts.ThymeleafContextInitVariablesProvider;
import com.intellij.thymeleaf.providers.contexts.ThymeleafSessionContextVariableProvider;

import org.jetbrains.annotations.NotNull;

public class ThymeleafMethodCallsReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {

    // Each helper adds one independent registration to the same registrar.
    registerSessionSetAttributeProvider(registrar);

    registerAbstractContextSetVariablesProvider(registrar);

  }

  private static void registerAbstractContextSetVariablesProvider(PsiReferenceRegistrar registrar) {
    // The parent filter climbs two levels, from the literal through the argument list to the call,
    // so only literals written directly as call arguments match.
    registrar.registerReferenceProvider(
            PsiJavaPatterns.literalExpression()
                    .and(new FilterPattern(
                                    new ParentElementFilter(
                                            new PsiMethodCallFilter("org.thymeleaf.context.AbstractContext", ThymeleafContextInitVariablesProvider.SET_VARIABLE_METHOD_NAME),
                                            2
                                    )
                    )),
            new ThymeleafFakeRenameableReferenceProvider()
    );
  }

  private static void registerSessionSetAttributeProvider(PsiReferenceRegistrar registrar) {
    // The method name is taken from the session variable provider so the matched call stays in
    // step with the name that provider uses.
    registrar.registerReferenceProvider(
            PsiJavaPatterns.literalExpression()
                    .and(new FilterPattern(
                                    new ParentElementFilter(
                                            new PsiMethodCallFilter("javax.servlet.http.HttpSession", ThymeleafSessionContextVariableProvider.SET_ATTRIBUTE_METHOD_NAME),
                                            2
                                    )
                    )),
            new ThymeleafFakeRenameableReferenceProvider()
    );
  }
}
