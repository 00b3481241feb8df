// Host stand-in: a language console: the output text above an input line; the input's file holds the input's text.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

public class LanguageConsoleImpl extends ConsoleViewImpl implements LanguageConsoleView {
  private final JTextField myInputField = new JTextField();
  private final Document myDocument = new Document() {
    @NotNull
    @Override
    public String getText() {
      return myInputField.getText();
    }

    @Override
    public void setText(@NotNull CharSequence text) {
      myInputField.setText(text.toString());
    }
  };
  private final PsiFile myFile = new InputFile();
  private JPanel myPanel;

  public LanguageConsoleImpl(@NotNull Project project, @NotNull String title) {
    super(project, false);
  }

  @NotNull
  @Override
  public PsiFile getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public Document getEditorDocument() {
    return myDocument;
  }

  @NotNull
  @Override
  public JTextField getInputField() {
    return myInputField;
  }

  @Override
  public JComponent getComponent() {
    if (myPanel == null) {
      myPanel = new JPanel(new BorderLayout());
      myPanel.add(super.getComponent(), BorderLayout.CENTER);
      myPanel.add(myInputField, BorderLayout.SOUTH);
    }
    return myPanel;
  }

  private final class InputFile extends UserDataHolderBase implements PsiFile {
    @Override
    public String getText() {
      return myDocument.getText();
    }
  }
}
