// Host stand-in: makes files ready to be changed; a file can be changed when its file is writable.
package com.intellij.codeInsight;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

public class FileModificationService {
  private static final FileModificationService INSTANCE = new FileModificationService();

  public static FileModificationService getInstance() {
    return INSTANCE;
  }

  public boolean prepareFileForWrite(@Nullable PsiFile file) {
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    return virtualFile != null && virtualFile.isWritable();
  }

  public boolean preparePsiElementForWrite(@Nullable PsiElement element) {
    return element != null && prepareFileForWrite(element.getContainingFile());
  }
}
