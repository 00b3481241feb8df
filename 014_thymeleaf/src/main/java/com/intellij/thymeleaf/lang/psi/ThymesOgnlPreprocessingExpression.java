/*
 * Marks a preprocessing expression element; it declares no members of its own.
 */
package com.intellij.thymeleaf.lang.psi;

public interface ThymesOgnlPreprocessingExpression extends ThymesElExpression {
}
