// Host stand-in: makes a file from a template in a folder: the template's text with ${NAME} (the file's name without
// extension) and the given properties put in.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

public class FileTemplateUtil {
  private static String fill(String text, @Nullable Properties properties) {
    if (properties == null) return text;
    // This is plain text replacement of ${key}, while IntelliJ merges templates with Velocity, so
    // directives are not handled here.
    for (String key : properties.stringPropertyNames()) text = text.replace("${" + key + "}", properties.getProperty(key));
    return text;
  }

  @NotNull
  public static PsiElement createFromTemplate(@NotNull FileTemplate template, @NotNull String fileName, @Nullable Properties properties,
                                              @NotNull PsiDirectory directory) throws Exception {
    String name = fileName.contains(".") ? fileName : fileName + "." + template.getExtension();
    String text = fill(template.getText().replace("${NAME}", name.substring(0, name.lastIndexOf('.'))), properties);
    VirtualFile folder = directory.getVirtualFile();
    if (folder == null) throw new IllegalStateException("No folder for " + directory);
    File file = new File(folder.getPath(), name);
    if (file.exists()) throw new IllegalStateException("File " + file + " already exists");
    Files.writeString(file.toPath(), text);
    VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
    PsiFile psiFile = virtualFile == null || directory.getProject() == null ? null : PsiManager.getInstance(directory.getProject()).findFile(virtualFile);
    if (psiFile != null || virtualFile == null) return psiFile != null ? psiFile : directory;
    return new com.intellij.psi.impl.source.PsiFileImpl(directory.getProject(), name, virtualFile) {
      @Override
      public String getText() {
        return text;
      }
    };
  }
}
