/*
 * Supplies Spring Security variables and helper methods to Thymeleaf expressions at a given PSI
 * element. getContextVariables resolves the Authentication class in the element's module and turns
 * each of its properties into a variable. It then adds each implicit variable from a static
 * name-to-class table whose class can be found. getContextMethods returns the web security
 * expression-root methods only when the element's context attribute uses a Thymeleaf security
 * dialect namespace, and otherwise defers to the superclass. When the element belongs to no
 * module, the variable set is empty and the method lookup falls back to the superclass.
 */
package com.intellij.thymeleaf.providers.contexts.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.spring.security.model.xml.converters.SecurityExpressionRootMethodsUtil;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity3.ThymeleafSpringSecurityDialect3;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity4.ThymeleafSpringSecurityDialect4;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashMap;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringSecurityContextVariableProvider extends ThymeleafContextVariablesProvider {
  /**
   * Maps an implicit variable name to the fully qualified class that types it; it is filled once
   * in the static block and only read afterwards.
   */
  private static Map<String, String> myImplicitSecurityVariablesMap = new HashMap<String, String>();
  static {
    myImplicitSecurityVariablesMap.put("_csrf", "org.springframework.security.web.csrf.CsrfToken");
  }


  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    // Results accumulate here; the set stays empty when no module is found.
    final Collection<PsiVariable> variables = ContainerUtil.newHashSet();

    final Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
    if (module != null) {
      // Dependencies and libraries are included because the Spring Security classes come from
      // library jars, not from the module's own sources.
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      final PsiClass psiClass = JavaPsiFacade.getInstance(contextElement.getProject()).findClass("org.springframework.security.core.Authentication", scope);
      if (psiClass != null) {
        // Only getters are accepted, so a method such as getPrincipal() yields a variable named
        // principal, typed by its return type and navigating to that getter.
        final Map<String, PsiMethod> properties = PropertyUtil.getAllProperties(psiClass, false, true);
        for (Map.Entry<String, PsiMethod> entry : properties.entrySet()) {
          final PsiMethod method = entry.getValue();
          final PsiType propertyType = PropertyUtil.getPropertyType(method);
          // A property whose type cannot be computed is skipped rather than added untyped.
          if (propertyType != null) variables.add(new ThymeleafVariable(entry.getKey(), propertyType, method));
        }
      }

      for(Map.Entry<String, String> entry : myImplicitSecurityVariablesMap.entrySet()) {
        PsiClass aClass = JavaPsiFacade.getInstance(contextElement.getProject()).findClass(entry.getValue(), scope);
        // An implicit variable is offered only when its class resolves in scope, and it navigates
        // to that class.
        if(aClass!=null) variables.add(new ThymeleafVariable(entry.getKey(), PsiTypesUtil.getClassType(aClass), aClass));
      }
    }

    return variables;
  }

  @Override
  public Collection<PsiMethod> getContextMethods(@NotNull PsiElement contextElement) {
    // Without the security namespace the expression-root methods would be offered in every
    // Thymeleaf context, so the namespace check comes first.
    if (isSpringSecurityDialect(contextElement)) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
      if (module != null) {
        // These methods come from WebSecurityExpressionRoot as seen by this module.
        return SecurityExpressionRootMethodsUtil.getExpressionRootMethods(module, "org.springframework.security.web.access.expression.WebSecurityExpressionRoot");
      }
    }
    return super.getContextMethods(contextElement);
  }

  private static boolean isSpringSecurityDialect(PsiElement contextElement) {
    final XmlAttribute contextAttribute = ThymeleafCommonUtil.getContextAttribute(contextElement);
    if (contextAttribute != null) {
      final String ns = contextAttribute.getNamespace();
      // Exact string comparison; a null namespace never matches because equals is called on the
      // dialect URI.
      for(String sec_ns: collectUris()) {
        if(sec_ns.equals(ns)) {
          return true;
        }
      }
    }
    return false;
  }

  private static String[] collectUris() {
    // URIs from the version 3 and version 4 dialects are merged anew on each call, so either
    // namespace enables the security methods.
    return ArrayUtil.mergeArrays(ThymeleafSpringSecurityDialect3.THYMELEAF_SECURITY_URIS, ThymeleafSpringSecurityDialect4.THYMELEAF_SECURITY_URIS);
  }

}
