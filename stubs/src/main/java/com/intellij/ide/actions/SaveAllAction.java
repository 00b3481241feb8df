// Host stand-in: the Save All action: saves every unsaved document.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import org.jetbrains.annotations.NotNull;

public class SaveAllAction extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    FileDocumentManager manager = FileDocumentManager.getInstance();
    for (Document document : manager.getUnsavedDocuments()) manager.saveDocument(document);
  }
}
