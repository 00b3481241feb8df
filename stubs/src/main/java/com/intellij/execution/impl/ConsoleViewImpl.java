// Host stand-in: a console keeping its text; the start's consoles also echo it to standard output.
package com.intellij.execution.impl;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ConsoleViewImpl implements ConsoleView {
  /** Set by the start so that what consoles show reaches standard output. */
  public static volatile boolean ECHO_TO_STDOUT = false;

  private final Project myProject;
  private final StringBuffer myText = new StringBuffer();
  private JTextArea myComponent;

  public ConsoleViewImpl(Project project, boolean viewer) {
    myProject = project;
  }

  public ConsoleViewImpl(Project project, @NotNull com.intellij.psi.search.GlobalSearchScope searchScope, boolean viewer,
                         boolean usePredefinedMessageFilter) {
    // Scope and filter flag are dropped.
    this(project, viewer);
  }

  @Override
  public void print(@NotNull String text, @NotNull ConsoleViewContentType contentType) {
    myText.append(text);
    if (ECHO_TO_STDOUT) {
      if (contentType == ConsoleViewContentType.ERROR_OUTPUT) System.err.print(text);
      else System.out.print(text);
    }
  }

  /** Everything printed so far. */
  @NotNull
  public String getText() {
    return myText.toString();
  }

  @Override
  public void clear() {
    myText.setLength(0);
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        print(event.getText(), ConsoleViewContentType.getConsoleViewType(outputType));
      }
    });
  }

  @Override
  public int getContentSize() {
    return myText.length();
  }

  @Override
  public JComponent getComponent() {
    // The text area gets the text of its first call only; later prints and clear do not reach it,
    // unlike the platform console's editor.
    if (myComponent == null) myComponent = new JTextArea(getText());
    return myComponent;
  }

  @Override
  public void dispose() {
  }
}
