/*
 * Starts the class-level dependency matrix analysis. The base class supplies the chosen scope and
 * a progress indicator, and analyzeClasses records a usage event and hands both to a
 * DsmAnalysisHandler, which builds the model and opens the view.
 */
package com.intellij.dsm.actions;

import com.intellij.analysis.AnalysisScope;
import com.intellij.analysis.BaseClassesAnalysisAction;
import com.intellij.dsm.DsmBundle;
import com.intellij.internal.statistic.UsageTrigger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;

import org.jetbrains.annotations.NotNull;

public class DsmAnalysisAction extends BaseClassesAnalysisAction {
  public DsmAnalysisAction() {
    super(DsmBundle.message("analyze.dsm"), DsmBundle.message("analysis.noun"));
    PluginVerifier.verifyUltimatePlugin(UltimateVerifier.getInstance());
  }

  @Override
  protected void analyzeClasses(@NotNull Project project,
                                @NotNull AnalysisScope scope,
                                @NotNull ProgressIndicator indicator) {
    UsageTrigger.trigger("DSM.Analyze");
    // A new handler is made for each run, so every analysis keeps its own project and scope.
    new DsmAnalysisHandler(project, scope).execute(indicator);
  }
}
