/*
 * An expression whose static selection part, from getElStaticSelection, is never null.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;

public interface ThymesElStaticMemberSelectExpression extends ThymesElExpression {
  @NotNull
  ThymesElStaticSelection getElStaticSelection();
}
