// Host stand-in: an editor of a document, with a caret.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorImpl implements Editor {
  private final Document myDocument;
  private final Project myProject;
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

  public EditorImpl(@NotNull Document document, @Nullable Project project) {
    myDocument = document;
    myProject = project;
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
