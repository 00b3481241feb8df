/*
 * Marks a variable expression element; adds nothing beyond getType.
 */
package com.intellij.thymeleaf.lang.psi;

public interface ThymesELVariable extends ThymesElExpression {
}
