// Host stand-in: base of the stand-in files built directly (not parsed): a name, an optional file on disk (else an
// in-memory one holding the file's text) and the directory the file was added to.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileImpl extends PsiElementBase implements PsiFile {
  private final Project myProject;
  private final String myName;
  private VirtualFile myFile;
  private PsiDirectory myDirectory;

  protected PsiFileImpl(@NotNull Project project, @NotNull String name, @Nullable VirtualFile file) {
    myProject = project;
    myName = name;
    myFile = file;
    if (file != null) PsiManager.getInstance(project).addFile(file, this);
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

  @Override
  public synchronized VirtualFile getVirtualFile() {
    // The in-memory file is made once, from the text at the first call, so later text changes do
    // not reach it; the host's file takes its virtual file from its view provider.
    if (myFile == null) myFile = new LightVirtualFile(myName, getFileType(), getText());
    return myFile;
  }

  @Nullable
  @Override
  public PsiDirectory getContainingDirectory() {
    // Only what setContainingDirectory stored, where the host derives the directory from the
    // virtual file's parent.
    return myDirectory;
  }

  public void setContainingDirectory(@Nullable PsiDirectory directory) {
    myDirectory = directory;
  }

  @Nullable
  @Override
  public PsiElement getParent() {
    return myDirectory;
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, getTextLength());
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + myName;
  }
}
