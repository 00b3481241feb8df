// Host stand-in: an action that analyses the compiled classes of a scope; here the whole project, analysed at once
// on the calling thread.
package com.intellij.analysis;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class BaseClassesAnalysisAction extends AnAction {
  protected BaseClassesAnalysisAction(String title, String analysisNoun) {
    super(title);
  }

  protected abstract void analyzeClasses(@NotNull Project project, @NotNull AnalysisScope scope, @NotNull ProgressIndicator indicator);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    analyzeClasses(project, new AnalysisScope(project), DumbProgressIndicator.INSTANCE);
  }
}
