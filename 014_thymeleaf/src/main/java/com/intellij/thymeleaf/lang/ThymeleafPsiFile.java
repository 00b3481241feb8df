package com.intellij.thymeleaf.lang;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * A file of one of the expression languages, usually injected into a template attribute.
 */
public class ThymeleafPsiFile extends PsiFileBase {

  public ThymeleafPsiFile(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider, language);
  }

  @Override
  @NotNull
  public FileType getFileType() {
    return ThymeleafExpressionsFileType.EXPRESSIONS;
  }
}
