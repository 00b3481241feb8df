// Host stand-in: an import of a Java file (single-type, on-demand or static).
package com.intellij.psi;

import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.Nullable;

public interface PsiImportStatementBase extends PsiElement {
  PsiImportStatementBase[] EMPTY_ARRAY = new PsiImportStatementBase[0];
  ArrayFactory<PsiImportStatementBase> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiImportStatementBase[count];

  boolean isOnDemand();

  @Nullable
  PsiJavaCodeReferenceElement getImportReference();
}
