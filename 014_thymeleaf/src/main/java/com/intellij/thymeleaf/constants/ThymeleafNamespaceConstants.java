/*
 * Namespace URIs per dialect. The standard and Spring dialects share one URI, and both security
 * arrays begin with the same generic URI, followed by a URI specific to their version.
 */
package com.intellij.thymeleaf.constants;

import org.jetbrains.annotations.NonNls;

public interface ThymeleafNamespaceConstants {
  @NonNls String[] THYMELEAF_URIS = {"http://www.thymeleaf.org"};
  /**
   * The framework-integration dialects keep the standard namespace.
   */
  @NonNls String[] THYMELEAF_SPRING_URIS = {"http://www.thymeleaf.org"};
  @NonNls String[] THYMELEAF_SPRING_SECURITY_3_URIS = {"http://www.thymeleaf.org/extras/spring-security", "http://www.thymeleaf.org/thymeleaf-extras-springsecurity3"};
  @NonNls String[] THYMELEAF_SPRING_SECURITY_4_URIS = {"http://www.thymeleaf.org/extras/spring-security", "http://www.thymeleaf.org/thymeleaf-extras-springsecurity4"};
}
