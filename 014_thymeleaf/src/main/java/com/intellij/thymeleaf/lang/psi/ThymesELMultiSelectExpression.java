/*
 * Marks the multi-select expression element; adds nothing to ThymesElExpression.
 */
package com.intellij.thymeleaf.lang.psi;

public interface ThymesELMultiSelectExpression extends ThymesElExpression {
}
