// Host stand-in: the highlighting daemon; no daemon runs under the stand-in, so a restart has nothing to run again.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzer {
  private static final DaemonCodeAnalyzer ourInstance = new DaemonCodeAnalyzer();

  @NotNull
  public static DaemonCodeAnalyzer getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public void restart() {
  }

  public void restart(@NotNull PsiFile file) {
  }
}
