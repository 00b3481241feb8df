// Host stand-in: makes templates and runs them in an editor: the template's text goes in at the caret, and the
// caret moves to the template's end.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class TemplateManager {
  private TemplateManager() {
  }

  @NotNull
  public static TemplateManager getInstance(Project project) {
    return new TemplateManager();
  }

  @NotNull
  public Template createTemplate(@NotNull String key, @NotNull String group) {
    return new TemplateImpl(key, group);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    TemplateImpl impl = (TemplateImpl)template;
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, impl.getText());
    editor.getCaretModel().moveToOffset(offset + impl.getEndOffset());
  }
}
