// Host stand-in: type evaluation helpers of the index. Typedefs come from the index of documentation comments, which
// the stand-in does not hold: no name expands.
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeEvaluateManager {
  private JSTypeEvaluateManager() {
  }

  @Nullable
  public static JSType expandTypedefs(@Nullable PsiFile file, @NotNull String typeText) {
    return null;
  }
}
