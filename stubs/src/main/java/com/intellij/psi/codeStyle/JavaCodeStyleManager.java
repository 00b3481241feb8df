// Host stand-in: Java code style actions; the stand-in's Java elements hold no source text to rewrite, so shortening
// class references leaves an element as it is.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JavaCodeStyleManager {
  private static final JavaCodeStyleManager INSTANCE = new JavaCodeStyleManager();

  @NotNull
  public static JavaCodeStyleManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  @NotNull
  public PsiElement shortenClassReferences(@NotNull PsiElement element) {
    return element;
  }
}
