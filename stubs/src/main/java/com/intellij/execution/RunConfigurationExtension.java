// Host stand-in: an extension of Java run configurations (runConfigurationExtension extension point).
package com.intellij.execution;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RunConfigurationExtension {
  public abstract boolean isApplicableFor(@NotNull RunConfigurationBase configuration);

  public void readExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) {
  }

  public void writeExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) {
  }

  /**
   * Empty in this stub; the platform's version adds the extension's own settings editor to the
   * group when the extension makes one.
   */
  public <T extends RunConfigurationBase> void appendEditors(@NotNull T configuration, @NotNull SettingsEditorGroup<T> group) {
  }

  public void validateConfiguration(@NotNull RunConfigurationBase configuration, boolean isExecution) throws RuntimeConfigurationException {
  }

  public void updateJavaParameters(@NotNull RunConfigurationBase configuration, @NotNull JavaParameters params, @Nullable ExecutionEnvironment environment)
    throws ExecutionException {
  }

  @Nullable
  public RefactoringElementListener wrapElementListener(@NotNull PsiElement element, @NotNull RunConfigurationBase configuration,
                                                        @Nullable RefactoringElementListener listener) {
    return listener;
  }

  /** Lets every applicable extension wrap the configuration's own listener. */
  @Nullable
  public static RefactoringElementListener wrapRefactoringElementListener(@NotNull PsiElement element, @NotNull RunConfigurationBase configuration,
                                                                          @Nullable RefactoringElementListener listener) {
    for (RunConfigurationExtension extension : JavaRunConfigurationExtensionManager.EP_NAME.getExtensionList()) {
      if (extension.isApplicableFor(configuration)) listener = extension.wrapElementListener(element, configuration, listener);
    }
    return listener;
  }
}
