// Host stand-in: reformats elements. The host stand-in has no formatter: elements keep their text.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeStyleManager {
  private static final CodeStyleManager INSTANCE = new CodeStyleManager();

  @NotNull
  public static CodeStyleManager getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  @NotNull
  public PsiElement reformat(@NotNull PsiElement element) {
    return element;
  }
}
