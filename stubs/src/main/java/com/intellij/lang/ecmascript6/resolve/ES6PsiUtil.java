// Host stand-in: sixth-edition module helpers: the scope a declaration is exported from and the exported declarations.
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class ES6PsiUtil {
  private ES6PsiUtil() {
  }

  /** The module or file above the element. */
  @Nullable
  public static JSElement getExportScope(@Nullable PsiElement element) {
    if (element == null || element instanceof JSFile) return null;
    for (PsiElement e = element.getParent(); e != null; e = e.getParent()) {
      if (e instanceof TypeScriptModule || e instanceof JSFile) return (JSElement)e;
    }
    return null;
  }

  /**
   * Offers the declarations that "export * from" declarations of the scope bring in. The stand-in reads no other
   * module's exports, so there are none to offer.
   */
  public static boolean processExportAllDeclarations(@NotNull JSElement scope, @NotNull PsiElement place, @NotNull PsiScopeProcessor processor,
                                                     @Nullable Set<PsiElement> visited) {
    return true;
  }

  /** Offers the exported declarations of the file; false when the processor stopped. */
  public static boolean processExportDeclarationInScope(@NotNull JSFile file, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                        @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    for (PsiElement child : PsiTreeUtil.getChildrenOfTypeAsList(file, PsiElement.class)) {
      if (ES6ImportHandler.isExported(child) && !processor.execute(child, state)) return false;
    }
    return true;
  }
}
