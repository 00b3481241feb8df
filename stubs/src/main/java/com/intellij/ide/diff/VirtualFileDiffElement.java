// Host stand-in: a local file or folder as an item of a folder comparison.
package com.intellij.ide.diff;

import com.intellij.diff.DiffContentFactory;
import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.InvalidVirtualFileAccessException;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.concurrent.Callable;

public class VirtualFileDiffElement extends DiffElement<VirtualFile> {
  private final VirtualFile myFile;

  public VirtualFileDiffElement(@NotNull VirtualFile file) {
    myFile = file;
  }

  /** Refreshes the file (the stand-in's files are always current). */
  public static void refreshFile(boolean userInitiated, @NotNull VirtualFile file) {
    file.refresh(false, true);
  }

  @Override
  public String getPath() {
    return myFile.getPresentableUrl();
  }

  @NotNull
  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public long getSize() {
    checkValid();
    return myFile.isDirectory() ? -1 : myFile.getLength();
  }

  @Override
  public long getTimeStamp() {
    checkValid();
    return myFile.getTimeStamp();
  }

  private void checkValid() {
    if (!myFile.isValid()) throw new InvalidVirtualFileAccessException("Invalid file: " + myFile.getPath());
  }

  @Override
  public boolean isContainer() {
    return myFile.isDirectory();
  }

  @Override
  public VirtualFileDiffElement[] getChildren() {
    VirtualFile[] files = myFile.getChildren();
    VirtualFileDiffElement[] result = new VirtualFileDiffElement[files.length];
    for (int i = 0; i < files.length; i++) result[i] = createElement(files[i]);
    return result;
  }

  protected VirtualFileDiffElement createElement(VirtualFile file) {
    return new VirtualFileDiffElement(file);
  }

  @Nullable
  @Override
  public byte[] getContent() throws IOException {
    checkValid();
    return myFile.contentsToByteArray();
  }

  @Override
  public VirtualFile getValue() {
    return myFile;
  }

  @Override
  public DiffContent createDiffContent(@Nullable Project project, @NotNull ProgressIndicator indicator)
    throws DiffRequestProducerException, ProcessCanceledException {
    return DiffContentFactory.getInstance().create(project, myFile);
  }

  @Nullable
  @Override
  public VirtualFileDiffElement copyTo(DiffElement container, String newName) {
    // Copying does nothing here and gives null, while IntelliJ copies the file into the
    // container's folder and returns the new item.
    return null;
  }

  @Override
  public boolean delete() {
    try {
      myFile.delete(this);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  @Nullable
  @Override
  public Callable<DiffElement<VirtualFile>> getElementChooser(Project project) {
    // This stub returns no chooser, while IntelliJ returns one that lets the user pick another
    // file or folder to compare.
    return null;
  }
}
