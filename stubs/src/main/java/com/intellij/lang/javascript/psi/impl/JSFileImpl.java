// Host stand-in: a file of the script language in one of its dialects. The host has no parser of the language:
// the tree is built by the parser definition registered for the dialect (extension point lang.parserDefinition).
package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFileImpl extends PsiFileBase implements JSFile {
  public JSFileImpl(@NotNull FileViewProvider viewProvider, @NotNull Language dialect) {
    super(viewProvider, dialect);
  }

  @Nullable
  @Override
  public PsiDirectory getContainingDirectory() {
    VirtualFile parent = getVirtualFile() == null ? null : getVirtualFile().getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  @Nullable
  @Override
  public FileType getFileType() {
    VirtualFile file = getVirtualFile();
    return file == null ? null : file.getFileType();
  }
}
