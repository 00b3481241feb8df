// Host stand-in: an editor of a document, with a caret.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorImpl implements com.intellij.openapi.editor.ex.EditorEx {
  private final Document myDocument;
  private final Project myProject;
  private final com.intellij.openapi.vfs.VirtualFile myFile;
  private final CaretModel myCaretModel = new CaretModel() {
    private int myOffset;

    @Override
    public int getOffset() {
      return myOffset;
    }

    @Override
    public void moveToOffset(int offset) {
      myOffset = Math.max(0, Math.min(offset, myDocument.getTextLength()));
    }
  };

  /** The component shows the document's text as it is now. */
  private javax.swing.JComponent myComponent;

  public EditorImpl(@NotNull Document document, @Nullable Project project) {
    this(document, project, null);
  }

  public EditorImpl(@NotNull Document document, @Nullable Project project, @Nullable com.intellij.openapi.vfs.VirtualFile file) {
    myDocument = document;
    myProject = project;
    myFile = file;
  }

  @NotNull
  @Override
  public synchronized javax.swing.JComponent getComponent() {
    if (myComponent == null) {
      // The platform's editor gives its own editor component here. This stub gives a text area
      // that only overrides getText to read the document.
      myComponent = new javax.swing.JTextArea() {
        @Override
        public String getText() {
          return myDocument.getText();
        }
      };
    }
    return myComponent;
  }

  @Nullable
  @Override
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  @Override
  public Document getDocument() {
    return myDocument;
  }

  @NotNull
  @Override
  public CaretModel getCaretModel() {
    return myCaretModel;
  }

  @Nullable
  @Override
  public Project getProject() {
    return myProject;
  }
}
