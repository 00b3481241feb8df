// Host stand-in: makes files from text; a file is parsed by its language's parser definition (a view of another
// language of it, such as a page's Java view, is not built by the stand-in).
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiFileFactoryImpl extends PsiFileFactory {
  public PsiFileFactoryImpl(@NotNull Project project) {
    super(project);
  }

  @Nullable
  public PsiFile createFileFromText(@NotNull String name, @Nullable FileType fileType, @NotNull Language language, @NotNull Language targetLanguage,
                                    @NotNull CharSequence text, long modificationStamp, boolean eventSystemEnabled, boolean markAsCopy) {
    if (targetLanguage != language) throw new IncorrectOperationException("The stand-in builds no " + targetLanguage.getID() + " view of " + language.getID());
    return createFile(name, language, fileType, text);
  }
}
