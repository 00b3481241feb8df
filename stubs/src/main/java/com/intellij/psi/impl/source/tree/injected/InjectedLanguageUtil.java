// Host stand-in: helpers of code injected in other code: the element of the host file that holds an injected one.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InjectedLanguageUtil {
  private InjectedLanguageUtil() {
  }

  /** The host of the file the element is in, when that file is injected. */
  @Nullable
  public static PsiLanguageInjectionHost findInjectionHost(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    PsiElement context = file == null ? null : file.getContext();
    return context instanceof PsiLanguageInjectionHost ? (PsiLanguageInjectionHost)context : null;
  }
}
