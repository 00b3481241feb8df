// Host stand-in: base of the refactorings: find the usages, then change them in one command under a write action. The
// stand-in shows no preview.
package com.intellij.refactoring;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.listeners.RefactoringEventData;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.UsageView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRefactoringProcessor {
  protected final Project myProject;
  private final Runnable myPrepareSuccessfulCallback;

  protected BaseRefactoringProcessor(@NotNull Project project, @Nullable Runnable prepareSuccessfulCallback) {
    myProject = project;
    myPrepareSuccessfulCallback = prepareSuccessfulCallback;
  }

  @NotNull
  protected abstract UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages);

  @NotNull
  protected abstract UsageInfo[] findUsages();

  protected abstract void performRefactoring(@NotNull UsageInfo[] usages);

  protected abstract String getCommandName();

  protected void customizeUsagesView(@NotNull UsageViewDescriptor viewDescriptor, @NotNull UsageView usageView) {
  }

  @Nullable
  protected RefactoringEventData getAfterData(@NotNull UsageInfo[] usages) {
    return null;
  }

  /**
   * Calls neither customizeUsagesView nor getAfterData, so no listener hears of the change;
   * IntelliJ's processor publishes refactoring events with this data.
   */
  public void run() {
    UsageInfo[] usages = findUsages();
    if (myPrepareSuccessfulCallback != null) myPrepareSuccessfulCallback.run();
    CommandProcessor.getInstance().executeCommand(myProject, () -> ApplicationManager.getApplication().runWriteAction(() -> performRefactoring(usages)),
                                                  getCommandName(), null);
  }
}
