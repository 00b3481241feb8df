package com.intellij.thymeleaf.lang.support.beans;

import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * A variable that supplies members of its own, besides those of its type.
 */
public interface ThymeleafExpressionVariable {
  /**
   * Returns false when the processor stopped the walk.
   */
  boolean processDeclarations(@NotNull ThymeleafElementProcessor processor);
}
