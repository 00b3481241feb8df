// Host stand-in: a console with an input line in a language: the input's text and file.
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTextField;

public interface LanguageConsoleView extends ConsoleView {
  @NotNull
  PsiFile getFile();

  @NotNull
  Document getEditorDocument();

  /** The input line; Enter in it fires its action listeners. */
  @NotNull
  JTextField getInputField();
}
