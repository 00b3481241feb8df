// Host stand-in: a directory holding the files added to it.
package com.intellij.psi.impl.file;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PsiDirectoryImpl extends PsiElementBase implements PsiDirectory {
  private final Project myProject;
  private final String myName;
  private final List<PsiFile> myFiles = new ArrayList<>();

  private com.intellij.openapi.vfs.VirtualFile myFile;

  public PsiDirectoryImpl(@NotNull Project project, @NotNull String name) {
    myProject = project;
    myName = name;
  }

  /** The directory of a folder on disk. */
  public PsiDirectoryImpl(@NotNull Project project, @NotNull com.intellij.openapi.vfs.VirtualFile file) {
    this(project, file.getName());
    myFile = file;
  }

  @Override
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    // Null for a directory built from a name; the platform's is never null.
    return myFile;
  }

  @NotNull
  public PsiDirectoryImpl add(@NotNull PsiFileImpl file) {
    file.setContainingDirectory(this);
    myFiles.add(file);
    return this;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public PsiFile[] getFiles() {
    return myFiles.toArray(PsiFile.EMPTY_ARRAY);
  }

  @Override
  public PsiElement[] getChildren() {
    // Only files passed to add; the platform's children include subdirectories too.
    return getFiles();
  }
}
