// Host stand-in: the text of a file and the manager its trees belong to.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileViewProvider {
  @NotNull
  PsiManager getManager();

  @NotNull
  VirtualFile getVirtualFile();

  @NotNull
  CharSequence getContents();

  /** The document of the file (see FileDocumentManager). */
  @Nullable
  default com.intellij.openapi.editor.Document getDocument() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(getVirtualFile());
  }

  /** The language of the file's main tree. */
  @NotNull
  default com.intellij.lang.Language getBaseLanguage() {
    return com.intellij.lang.Language.ANY;
  }

  /** The file's tree of the language, when the file has one. */
  @org.jetbrains.annotations.Nullable
  default PsiFile getPsi(@NotNull com.intellij.lang.Language language) {
    return null;
  }

  /** The element of the language's tree at the offset. */
  @org.jetbrains.annotations.Nullable
  default PsiElement findElementAt(int offset, @NotNull com.intellij.lang.Language language) {
    PsiFile file = getPsi(language);
    return file == null ? null : file.findElementAt(offset);
  }
}
