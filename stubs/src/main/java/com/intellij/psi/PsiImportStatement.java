// Host stand-in: a non-static import.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiImportStatement extends PsiImportStatementBase {
  PsiImportStatement[] EMPTY_ARRAY = new PsiImportStatement[0];

  /** The imported class's or package's qualified name. */
  @Nullable
  String getQualifiedName();
}
