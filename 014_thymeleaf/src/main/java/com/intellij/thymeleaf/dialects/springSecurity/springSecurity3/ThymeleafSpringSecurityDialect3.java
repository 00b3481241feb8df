/*
 * Spring Security 3 dialect. Its processors are read from a dialect XML file beside the class, it
 * binds to the security 3 namespace URIs, and it injects the security expression language into its
 * attributes.
 */
package com.intellij.thymeleaf.dialects.springSecurity.springSecurity3;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.beans.AbstractThymeleafDialect;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringSecurityDialect3 extends AbstractThymeleafDialect {

  @NonNls public static final String[] THYMELEAF_SECURITY_URIS = ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_3_URIS;

  public ThymeleafSpringSecurityDialect3() {
    // The file is loaded as a resource relative to this class, so it must be in this class's
    // package.
    super(ThymeleafSpringSecurityDialect3.class.getResource("Spring-Security-Dialect.xml"));
  }

  @Override
  public boolean isSupported(@NotNull Project project) {
    // Supported only when the project can see the security 3 extras package.
    return JavaPsiFacade.getInstance(project).findPackage("org.thymeleaf.extras.springsecurity3") != null;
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
