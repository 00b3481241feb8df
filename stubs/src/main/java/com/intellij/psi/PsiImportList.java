// Host stand-in: the imports of a Java file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiImportList extends PsiElement {
  @NotNull
  PsiImportStatement[] getImportStatements();

  @NotNull
  PsiImportStaticStatement[] getImportStaticStatements();

  @NotNull
  PsiImportStatementBase[] getAllImportStatements();

  @Nullable
  PsiImportStatement findSingleClassImportStatement(String qName);

  @Nullable
  PsiImportStatement findOnDemandImportStatement(String packageName);

  @Nullable
  PsiImportStatementBase findSingleImportStatement(String name);

  boolean isReplaceEquivalent(PsiImportList otherList);
}
