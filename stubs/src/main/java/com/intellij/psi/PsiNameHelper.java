// Host stand-in: Java naming rules.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.lang.model.SourceVersion;

public class PsiNameHelper {
  private static final PsiNameHelper INSTANCE = new PsiNameHelper();

  @NotNull
  public static PsiNameHelper getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /** A Java identifier that is not a keyword. */
  public boolean isIdentifier(@Nullable String text) {
    return text != null && SourceVersion.isIdentifier(text) && !SourceVersion.isKeyword(text);
  }
}
