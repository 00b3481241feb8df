package com.intellij.javaee.web;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The web context folder of project files: a file or folder mapped to the web folder that its web paths are resolved
 * from.
 */
public abstract class WebContextManager {
  public static WebContextManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, WebContextManager.class);
  }

  @Nullable
  public abstract PsiFileSystemItem getContextFolder(@NotNull PsiFile file);

  public abstract void setContextFolder(@NotNull PsiFileSystemItem target, @NotNull PsiFileSystemItem contextFolder);

  /** Each mapped file with the URL of its context folder. */
  public abstract Map<VirtualFile, String> getMappings();

  public abstract void setMappings(Map<VirtualFile, String> mappings);
}
