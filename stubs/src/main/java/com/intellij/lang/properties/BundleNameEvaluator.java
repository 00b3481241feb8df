// Host stand-in: gives the bundle name of a properties file.
package com.intellij.lang.properties;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BundleNameEvaluator {
  /** The file's name without extension. */
  BundleNameEvaluator DEFAULT = file -> {
    String name = file.getName();
    int dot = name == null ? -1 : name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  };

  @Nullable
  String evaluateBundleName(@NotNull PsiFile psiFile);
}
