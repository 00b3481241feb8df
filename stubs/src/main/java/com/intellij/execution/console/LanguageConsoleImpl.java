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
  /**
   * Input is a one-line Swing text field and this document only relays its text, where the
   * platform console's input is a full editor document.
   */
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
  private final PsiFile myFile;
  private final com.intellij.openapi.editor.Editor myEditor;
  private JPanel myPanel;

  /**
   * The title goes unused in this constructor.
   */
  public LanguageConsoleImpl(@NotNull Project project, @NotNull String title) {
    super(project, false);
    myFile = new InputFile();
    myEditor = new InputEditor(project);
  }

  /** A console whose input is a file of the language, made by the language's parser definition. */
  public LanguageConsoleImpl(@NotNull Project project, @NotNull String title, @NotNull com.intellij.lang.Language language) {
    super(project, false);
    com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalArgumentException("No parser definition for " + language);
    com.intellij.testFramework.LightVirtualFile file = new com.intellij.testFramework.LightVirtualFile(title, null, "");
    myFile = definition.createFile(new com.intellij.psi.FileViewProvider() {
      @NotNull
      @Override
      public com.intellij.psi.PsiManager getManager() {
        return com.intellij.psi.PsiManager.getInstance(project);
      }

      @NotNull
      @Override
      public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
        return file;
      }

      @NotNull
      @Override
      public CharSequence getContents() {
        return myDocument.getText();
      }
    });
    myEditor = new InputEditor(project);
  }

  public void setInputText(@NotNull String text) {
    myDocument.setText(text);
  }

  /** The editor of the input. */
  @NotNull
  public com.intellij.openapi.editor.Editor getConsoleEditor() {
    return myEditor;
  }

  /** The editor that has the focus: the input's. */
  @NotNull
  public com.intellij.openapi.editor.Editor getCurrentEditor() {
    return myEditor;
  }

  @NotNull
  public JComponent getPreferredFocusableComponent() {
    return myInputField;
  }

  @NotNull
  @Override
  public PsiFile getFile() {
    return myFile;
  }

  /** The file of the input. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return myFile.getVirtualFile();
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

  private final class InputEditor implements com.intellij.openapi.editor.Editor {
    private final Project myProject;

    InputEditor(Project project) {
      myProject = project;
    }

    @NotNull
    @Override
    public Document getDocument() {
      return myDocument;
    }

    @NotNull
    @Override
    public com.intellij.openapi.editor.CaretModel getCaretModel() {
      // Each call makes a new caret model over the text field, where a platform editor keeps one.
      return new com.intellij.openapi.editor.CaretModel() {
        @Override
        public int getOffset() {
          return myInputField.getCaretPosition();
        }

        @Override
        public void moveToOffset(int offset) {
          myInputField.setCaretPosition(offset);
        }
      };
    }

    @NotNull
    @Override
    public com.intellij.openapi.editor.SelectionModel getSelectionModel() {
      return new com.intellij.openapi.editor.SelectionModel() {
        @Override
        public int getSelectionStart() {
          return myInputField.getSelectionStart();
        }

        @Override
        public int getSelectionEnd() {
          return myInputField.getSelectionEnd();
        }
      };
    }

    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public JComponent getComponent() {
      return myInputField;
    }
  }

  private final class InputFile extends UserDataHolderBase implements PsiFile {
    @Override
    public String getText() {
      return myDocument.getText();
    }
  }
}
