// Host stand-in: import helpers of the fourth-edition dialect: the short name of a qualified name, and whether an
// import had to be added (the stand-in adds none).
package com.intellij.lang.javascript.flex;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportUtils {
  private ImportUtils() {
  }

  @NotNull
  public static Pair<String, Boolean> importAndShortenReference(@Nullable String qualifiedName, @NotNull PsiElement context,
                                                                 boolean useOnDemand, boolean toShorten) {
    if (qualifiedName == null) return Pair.create(null, false);
    return Pair.create(toShorten ? qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1) : qualifiedName, false);
  }
}
