// Host stand-in: a search within the given elements.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(@NotNull PsiElement... scope) {
    myScope = scope;
  }

  @NotNull
  public PsiElement[] getScope() {
    return myScope;
  }

  /** The files of the scope's elements. */
  @NotNull
  public com.intellij.openapi.vfs.VirtualFile[] getVirtualFiles() {
    java.util.Set<com.intellij.openapi.vfs.VirtualFile> files = new java.util.LinkedHashSet<>();
    for (PsiElement element : myScope) {
      com.intellij.psi.PsiFile file = element.getContainingFile();
      if (file != null && file.getVirtualFile() != null) files.add(file.getVirtualFile());
    }
    return files.toArray(new com.intellij.openapi.vfs.VirtualFile[0]);
  }
}
