// Host stand-in: the rename of the script language: finds the references of an element: in the element's own file
// (every reference in its tree that resolves to the element, when the file is in the scope or only in memory) and in
// the markup files of the scope (see ReferencesSearch). Text occurrences are not searched.
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class JSDefaultRenameProcessor {
  /** Which references: JS, those from script code. */
  public enum ReferencesType {
    JS
  }

  private JSDefaultRenameProcessor() {
  }

  @NotNull
  public static Collection<PsiReference> getReferences(@NotNull PsiElement element, boolean searchInText, @NotNull ReferencesType type) {
    PsiFile file = element.getContainingFile();
    Collection<PsiReference> result = new ArrayList<>();
    if (file == null || file.getProject() == null) return result;
    for (PsiReference reference : findReferencesForScope(element, searchInText, GlobalSearchScope.projectScope(file.getProject()))) {
      if (type != ReferencesType.JS || reference.getElement() instanceof JSElement) result.add(reference);
    }
    return result;
  }

  @NotNull
  public static Collection<PsiReference> findReferencesForScope(@NotNull PsiElement element, boolean searchInText, @NotNull GlobalSearchScope scope) {
    Set<PsiReference> result = new LinkedHashSet<>();
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (file != null && (virtualFile == null || !virtualFile.isInLocalFileSystem() || scope.contains(virtualFile))) {
      collect(file, element, result);
    }
    if (element.getProject() != null) result.addAll(ReferencesSearch.search(element, scope).findAll());
    return result;
  }

  /** As above; the stand-in's search is not timed. */
  @NotNull
  public static Collection<PsiReference> findReferencesForScope(@NotNull PsiElement element, boolean searchInText, @NotNull GlobalSearchScope scope,
                                                                long timeoutMillis) {
    return findReferencesForScope(element, searchInText, scope);
  }

  private static void collect(@NotNull PsiElement root, @NotNull PsiElement target, @NotNull Set<PsiReference> result) {
    for (PsiElement child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiReference && ((PsiReference)child).isReferenceTo(target)) result.add((PsiReference)child);
      collect(child, target, result);
    }
  }
}
