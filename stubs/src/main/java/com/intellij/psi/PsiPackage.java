// Host stand-in: a Java package.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public interface PsiPackage extends PsiElement {
  @NotNull
  String getName();

  @NotNull
  String getQualifiedName();

  @NotNull
  PsiPackage[] getSubPackages(@NotNull GlobalSearchScope scope);

  @NotNull
  PsiClass[] getClasses(@NotNull GlobalSearchScope scope);
}
