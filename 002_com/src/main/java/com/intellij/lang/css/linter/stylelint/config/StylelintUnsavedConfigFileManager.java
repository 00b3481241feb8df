package com.intellij.lang.css.linter.stylelint.config;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The style linter reads its configuration from disk: a run waits until the editors of the configurations are saved.
 */
public class StylelintUnsavedConfigFileManager {
  private final Project myProject;

  public StylelintUnsavedConfigFileManager(@NotNull Project project) {
    myProject = project;
  }

  /**
   * True when every configuration is saved; else the unsaved ones are saved later (on the event thread) and false
   * tells the caller to run afterwards.
   */
  public boolean requestRun(@NotNull Collection<VirtualFile> configs) {
    FileDocumentManager manager = FileDocumentManager.getInstance();
    List<Document> unsaved = new ArrayList<>();
    for (VirtualFile config : configs) {
      Document document = manager.getCachedDocument(config);
      if (document != null && manager.isDocumentUnsaved(document)) {
        unsaved.add(document);
      }
    }
    if (unsaved.isEmpty()) {
      return true;
    }
    ApplicationManager.getApplication().invokeLater(() -> {
      if (!myProject.isDisposed()) {
        unsaved.forEach(manager::saveDocument);
      }
    });
    return false;
  }
}
