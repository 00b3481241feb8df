// Host stand-in: module augmentations of the typed dialect (declare module "m" {} adding to a module elsewhere). The
// stand-in holds no index of them: a module has none.
package com.intellij.lang.typescript.resolve;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TypeScriptAugmentationUtil {
  private TypeScriptAugmentationUtil() {
  }

  @NotNull
  public static Collection<PsiElement> getAugmentations(@NotNull PsiElement context, @NotNull List<PsiElement> modules) {
    return Collections.emptyList();
  }
}
