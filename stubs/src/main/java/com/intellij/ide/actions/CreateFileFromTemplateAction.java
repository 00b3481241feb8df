// Host stand-in: makes a file from a template in a directory (on disk) and gives its tree.
package com.intellij.ide.actions;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CreateFileFromTemplateAction {
  private static final Logger LOG = Logger.getInstance(CreateFileFromTemplateAction.class);

  private CreateFileFromTemplateAction() {
  }

  /** The file's tree, or null when the file cannot be made (or has no tree). The stand-in opens no editor. */
  @Nullable
  public static PsiFile createFileFromTemplate(@NotNull String name, @NotNull FileTemplate template, @NotNull PsiDirectory dir,
                                              @Nullable String defaultTemplateProperty, boolean openFile) {
    VirtualFile folder = dir.getVirtualFile();
    if (folder == null) return null;
    try {
      VirtualFile file = folder.createChildData(null, name);
      file.setBinaryContent(template.getText().getBytes(StandardCharsets.UTF_8));
      return PsiManager.getInstance(dir.getProject()).findFile(file);
    }
    catch (IOException e) {
      LOG.warn("Cannot create " + name + " in " + folder.getPath(), e);
      return null;
    }
  }
}
