package com.intellij.thymeleaf.dialects;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * A set of attribute and element processors and expression objects, bound to namespaces. Dialects come from dialect
 * XML files in the project and from this extension point.
 */
public interface ThymeleafDialect {
  ExtensionPointName<ThymeleafDialect> EP_NAME = ExtensionPointName.create("com.intellij.thymeleaf.dialect");

  @NotNull
  ThymeleafAttributeProcessor[] getAttributeProcessors();

  @NotNull
  ThymeleafElementProcessor[] getElementProcessors();

  ThymeleafExpressionObject[] getExpressionObjects();

  String[] getNamespaces();

  /**
   * The expression language injected into the dialect's attributes.
   */
  ThymeleafLanguage getLanguage();

  /**
   * Whether the project can use the dialect; a dialect declared in the project always can.
   */
  default boolean isSupported(@NotNull Project project) {
    return true;
  }
}
