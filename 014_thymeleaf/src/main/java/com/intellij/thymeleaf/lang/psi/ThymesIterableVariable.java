/*
 * An expression element that is also a PsiVariable, with a name and type.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiVariable;

public interface ThymesIterableVariable extends ThymesElExpression, PsiVariable {
}
