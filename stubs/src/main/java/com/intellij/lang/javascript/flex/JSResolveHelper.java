// Host stand-in: a dialect's help with resolving (extension point JavaScript.resolveHelper).
package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.Nullable;

public interface JSResolveHelper {
  @Nullable
  PsiElement findClassByQName(String link, Project project, String className, GlobalSearchScope scope);

  boolean importClass(PsiScopeProcessor processor, PsiNamedElement file);

  boolean processPackage(String packageQualifierText, String resolvedName, Processor<VirtualFile> processor,
                         GlobalSearchScope globalSearchScope, Project project);

  boolean isAdequatePlaceForImport(PsiElement place);

  boolean resolveTypeNameUsingImports(ResolveProcessor processor, PsiNamedElement parent);

  long getResolveResultTimestamp(PsiElement candidate);

  JSReferenceExpression bindReferenceToElement(JSReferenceExpression ref, String name, String newName, boolean justMakeQualified,
                                              PsiNamedElement element);

  boolean isStrictTypeContext(PsiElement element);
}
