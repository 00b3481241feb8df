// Host stand-in: the host's console builder: a text console, with or without the predefined message filter.
package com.intellij.execution.filters;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class TextConsoleBuilderImpl extends TextConsoleBuilder {
  private final Project myProject;
  private boolean myViewer;
  private boolean myUsePredefinedMessageFilter = true;

  public TextConsoleBuilderImpl(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public ConsoleView getConsole() {
    // The predefined-filter flag is kept but never passed on, unlike the platform's builder.
    return new ConsoleViewImpl(myProject, myViewer);
  }

  @Override
  public void setViewer(boolean isViewer) {
    myViewer = isViewer;
  }

  public void setUsePredefinedMessageFilter(boolean usePredefinedMessageFilter) {
    myUsePredefinedMessageFilter = usePredefinedMessageFilter;
  }
}
