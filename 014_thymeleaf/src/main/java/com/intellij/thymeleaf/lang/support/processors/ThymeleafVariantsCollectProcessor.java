/*
 * Acts as the processor that a declaration walk feeds, turning each visited declaration into a
 * lookup variant and gathering the variants in one set. Every process method returns true, so this
 * processor never stops the walk early. getResults hands back the gathered set once the walk is
 * over.
 */
package com.intellij.thymeleaf.lang.support.processors;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collects a completion variant for every declaration visible to a reference: variables, packages and classes by
 * name, getters by their property name and other methods by their own name.
 */
public class ThymeleafVariantsCollectProcessor extends ThymeleafElementProcessor {

  /**
   * Filled only by the process methods and returned from getResults as this same set, so callers
   * see every variant added so far.
   */
  @NotNull private final Set<LookupElementBuilder> myResults = new HashSet<LookupElementBuilder>();

  public ThymeleafVariantsCollectProcessor(@NotNull ThymeleafReference reference) {
  }

  @NotNull
  public Set<LookupElementBuilder> getResults() {
    return myResults;
  }

  @Override
  public boolean processVariable(@NotNull PsiVariable variable, @NotNull PsiSubstitutor substitutor) {
    myResults.add(LookupElementBuilder.create(variable.getName()));
    return true;
  }

  @Override
  public boolean processMethod(@NotNull PsiMethod psiMethod, @NotNull PsiSubstitutor substitutor) {
    // For a getter such as getName the variant is the property name "name". For a method that is
    // not a getter, such as size, the lookup returns null and the method's own name is used
    // instead.
    final String propertyName = PropertyUtil.getPropertyNameByGetter(psiMethod);
    myResults.add(LookupElementBuilder.create(propertyName != null ? propertyName : psiMethod.getName()));
    return true;
  }

  @Override
  public boolean processPackage(@NotNull PsiPackage psiPackage) {
    myResults.add(LookupElementBuilder.create(psiPackage.getName()));
    return true;
  }

  @Override
  public boolean processClass(@NotNull PsiClass psiClass) {
    myResults.add(LookupElementBuilder.create(psiClass.getName()));
    return true;
  }
}
