// Host stand-in: a statement of a file of the host's SQL support.
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlStatement extends PsiElement {
}
