/*
 * Holds fully qualified names of Thymeleaf, servlet and Spring-integration classes as plain
 * strings. The five dialect names at the end serve as keys in ThymeleafDialects' language and
 * namespace tables, where the Spring 3 and Spring 4 variants of each dialect share the same
 * entries.
 */
package com.intellij.thymeleaf.constants;

import org.jetbrains.annotations.NonNls;

public interface ThymeleafCommonConstants {

  @NonNls String DETECTION_CLASS = "org.thymeleaf.dialect.IDialect";

  @NonNls String ABSTRACT_CONTEXT_CLASS = "org.thymeleaf.context.AbstractContext";
  @NonNls String WEB_CONTEXT_EXECUTION_INFO_CLASS = "org.thymeleaf.context.WebContextExecutionInfo";
  /**
   * Unlike its neighbours, this name belongs to the servlet API rather than to Thymeleaf.
   */
  @NonNls String HTTP_SESSION_CLASS = "javax.servlet.http.HttpSession";

  @NonNls String TEMPLATE_RESOLVER_INTERFACE = "org.thymeleaf.templateresolver.ITemplateResolver";
  @NonNls String TEMPLATE_RESOLVER_CLASS = "org.thymeleaf.templateresolver.TemplateResolver";
  @NonNls String ABSTRACT_CONFIGURABLE_TEMPLATE_RESOLVER_CLASS = "org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver";

  @NonNls String VARIABLES_MAP_CLASS = "org.thymeleaf.context.VariablesMap";

  @NonNls String STANDARD_DIALECT = "org.thymeleaf.standard.StandardDialect";
  @NonNls String SPRING_DIALECT_3 = "org.thymeleaf.spring3.dialect.SpringStandardDialect";
  @NonNls String SPRING_DIALECT_4 = "org.thymeleaf.spring4.dialect.SpringStandardDialect";
  @NonNls String SPRING_SECURITY_DIALECT_3 = "org.thymeleaf.extras.springsecurity3.dialect.SpringSecurityDialect";
  @NonNls String SPRING_SECURITY_DIALECT_4 = "org.thymeleaf.extras.springsecurity4.dialect.SpringSecurityDialect";
}
