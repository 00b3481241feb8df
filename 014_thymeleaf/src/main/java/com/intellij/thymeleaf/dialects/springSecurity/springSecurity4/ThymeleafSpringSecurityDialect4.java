/*
 * Describes the Spring Security 4 extras dialect. The base class receives the bundled dialect XML
 * resource, and templates bound to either of the two namespace URIs get the Spring Security
 * expression language.
 */
package com.intellij.thymeleaf.dialects.springSecurity.springSecurity4;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.thymeleaf.dialects.beans.AbstractThymeleafDialect;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringSecurityDialect4 extends AbstractThymeleafDialect {

  @NonNls public static final String[] THYMELEAF_SECURITY_URIS = {"http://www.thymeleaf.org/extras/spring-security", "http://www.thymeleaf.org/thymeleaf-extras-springsecurity4"};

  public ThymeleafSpringSecurityDialect4() {
    super(ThymeleafSpringSecurityDialect4.class.getResource("Spring-Security-Dialect.xml"));
  }

  @Override
  public boolean isSupported(@NotNull Project project) {
    // The dialect counts as supported only when the springsecurity4 extras package resolves in the
    // project.
    return JavaPsiFacade.getInstance(project).findPackage("org.thymeleaf.extras.springsecurity4") != null;
  }

  @Override
  public String[] getNamespaces() {
    return THYMELEAF_SECURITY_URIS;
  }

  @Override
  public ThymeleafLanguage getLanguage() {
    return ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS;
  }
}
