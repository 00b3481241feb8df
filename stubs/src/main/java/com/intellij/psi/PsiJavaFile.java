// Host stand-in: a Java file.
package com.intellij.psi;

import com.intellij.pom.java.LanguageLevel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiJavaFile extends PsiFile {
  @Nullable
  PsiImportList getImportList();

  @NotNull
  default LanguageLevel getLanguageLevel() {
    // Fixed in this stub; IntelliJ takes the level from the project or module settings.
    return LanguageLevel.HIGHEST;
  }
}
