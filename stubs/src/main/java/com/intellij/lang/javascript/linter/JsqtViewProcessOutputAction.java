// Host stand-in: the action that shows what a failed linter process printed (its command line and output); the
// stand-in writes them to the log.
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class JsqtViewProcessOutputAction implements IntentionAction {
  private static final Logger LOG = Logger.getInstance(JsqtViewProcessOutputAction.class);

  private final String myTitle;
  private final Icon myIcon;
  private final GeneralCommandLine myCommandLine;
  private final ProcessHandler myProcessHandler;
  private final ProcessOutput myOutput;

  public JsqtViewProcessOutputAction(@NotNull String title, @Nullable Icon icon, @NotNull GeneralCommandLine commandLine,
                                     @NotNull ProcessHandler processHandler, @NotNull ProcessOutput output) {
    myTitle = title;
    myIcon = icon;
    myCommandLine = commandLine;
    myProcessHandler = processHandler;
    myOutput = output;
  }

  @NotNull
  public ProcessOutput getOutput() {
    return myOutput;
  }

  @NotNull
  @Override
  public String getText() {
    return "Show details";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    LOG.info(myTitle + "\n$ " + myCommandLine.getCommandLineString() + "\n" + myOutput.getStdout() + myOutput.getStderr());
  }
}
