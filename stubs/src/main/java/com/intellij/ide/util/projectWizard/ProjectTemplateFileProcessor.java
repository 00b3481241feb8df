// Host stand-in: turns a project file into template text when a project is saved as a template; the processors are
// registered at the projectTemplateFileProcessor extension point, and the first that gives text wins.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public abstract class ProjectTemplateFileProcessor {
  public static final ExtensionPointName<ProjectTemplateFileProcessor> EP_NAME =
    ExtensionPointName.create("com.intellij.projectTemplateFileProcessor");

  /** The template text of a file; null when the processor leaves the file alone. */
  @Nullable
  protected abstract String encodeFileText(String content, VirtualFile file, Project project) throws IOException;

  /** The file's template text: the first registered processor's, else the content as it is. */
  @NotNull
  public static String encodeFile(@NotNull String content, @NotNull VirtualFile file, @NotNull Project project) throws IOException {
    for (ProjectTemplateFileProcessor processor : EP_NAME.getExtensionList()) {
      String text = processor.encodeFileText(content, file, project);
      if (text != null) return text;
    }
    return content;
  }

  /** A template variable: ${NAME}. */
  @NotNull
  protected static String wrap(@NotNull String name) {
    return "${" + name + "}";
  }
}
