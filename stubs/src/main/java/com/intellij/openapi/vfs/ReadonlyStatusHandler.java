// Host stand-in: makes read-only files writable on request; a document can be changed when its file is writable.
package com.intellij.openapi.vfs;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReadonlyStatusHandler {
  public static boolean ensureDocumentWritable(@NotNull Project project, @Nullable Document document) {
    return document != null;
  }
}
