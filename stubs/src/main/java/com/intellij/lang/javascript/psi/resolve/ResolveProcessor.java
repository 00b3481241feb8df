// Host stand-in: the processor that finds the declarations of a name (every declaration when the name is null) seen
// from a place; a subclass decides what to keep in execute.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolveProcessor extends JSResolveProcessorBase {
  protected final PsiElement myPlace;

  public ResolveProcessor(@Nullable String name, @Nullable PsiElement place) {
    super(name);
    myPlace = place;
  }

  /** The name an element declares. */
  @Nullable
  public static String getName(@NotNull PsiElement element) {
    if (element instanceof JSImplicitElementImpl) return ((JSImplicitElementImpl)element).getName();
    if (element instanceof com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier) {
      return ((com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier)element).getDeclaredName();
    }
    return element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
  }
}
