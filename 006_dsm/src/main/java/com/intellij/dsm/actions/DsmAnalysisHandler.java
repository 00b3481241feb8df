package com.intellij.dsm.actions;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.classes.ClassesDsmModelBuilder;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.dsm.settings.DsmViewSettingsStorage;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import javax.swing.SwingUtilities;

class DsmAnalysisHandler {
  private final Project myProject;
  private final AnalysisScope myScope;

  public DsmAnalysisHandler(Project project, AnalysisScope scope) {
    myProject = project;
    myScope = scope;
  }

  public void execute(ProgressIndicator indicator) {
    // The view works on a settings copy, so grouping changes made in this view do not write into
    // the project's stored settings.
    DsmViewSettings settings = DsmViewSettingsStorage.createSettingsCopy(myProject);
    DsmModel<?> model = new ClassesDsmModelBuilder(myProject, myScope, indicator).buildDsmModel(settings);
    // Null covers a disposed project, cancellation or no class files; an empty model opens no tool
    // window.
    if (model == null || model.getSize() == 0) return;

    // The view is built and its tab added on the Swing event thread, and by then the project may be
    // closed, hence the dispose check.
    SwingUtilities.invokeLater(() -> {
      if (!myProject.isDisposed()) {
        DsmView<?> view = new DsmView<>(model, settings);
        DsmUIUtil.showView(myProject, view, myScope.getShortenName());
      }
    });
  }
}
