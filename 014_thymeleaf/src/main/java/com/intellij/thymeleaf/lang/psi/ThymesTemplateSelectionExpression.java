/*
 * An expression holding an optional template selector, which is null when absent.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface ThymesTemplateSelectionExpression extends ThymesElExpression {
  @Nullable
  ThymesTemplateSelector getTemplateSelector();
}
