// Host stand-in: a text editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Editor {
  @NotNull
  Document getDocument();

  @NotNull
  CaretModel getCaretModel();

  @Nullable
  Project getProject();

  /** The selection; an editor that cannot select has an empty one at the caret. */
  @NotNull
  default SelectionModel getSelectionModel() {
    return new SelectionModel() {
      @Override
      public int getSelectionStart() {
        return getCaretModel().getOffset();
      }

      @Override
      public int getSelectionEnd() {
        return getCaretModel().getOffset();
      }
    };
  }

  /** The editor's component; null for an editor that is not shown. */
  @Nullable
  default javax.swing.JComponent getComponent() {
    return null;
  }

  /** The component that shows the text and takes the focus. */
  @Nullable
  default javax.swing.JComponent getContentComponent() {
    return getComponent();
  }
}
