/*
 * Marks a status variable expression; it declares no members of its own.
 */
package com.intellij.thymeleaf.lang.psi;

public interface ThymesStatusVariable extends ThymesElExpression {
}
