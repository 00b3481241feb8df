// Host stand-in: a reference from one segment of a path to the file or directory it names.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
  private final PsiElement myTarget;

  public FileReference(@NotNull PsiElement element, @NotNull TextRange range, @Nullable PsiElement target, boolean soft) {
    super(element, range, soft);
    myTarget = target;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return myTarget;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    if (myTarget == null) return ResolveResult.EMPTY_ARRAY;
    return new ResolveResult[]{new ResolveResult() {
      @Override
      public PsiElement getElement() {
        return myTarget;
      }

      @Override
      public boolean isValidResult() {
        return true;
      }
    }};
  }
}
