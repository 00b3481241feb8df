// Host stand-in: the view of a file with one tree; its text is the file's content.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.UncheckedIOException;

public class SingleRootFileViewProvider implements FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @NotNull
  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  @Override
  public CharSequence getContents() {
    // Reads the saved file on each call, whereas IntelliJ gives an open document's unsaved text
    // instead.
    try {
      return new String(myFile.contentsToByteArray(), myFile.getCharset());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
