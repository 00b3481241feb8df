// Host stand-in: a static import.
package com.intellij.psi;

public interface PsiImportStaticStatement extends PsiImportStatementBase {
  PsiImportStaticStatement[] EMPTY_ARRAY = new PsiImportStaticStatement[0];
}
