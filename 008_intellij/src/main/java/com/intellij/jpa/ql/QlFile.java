package com.intellij.jpa.ql;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.jpa.AbstractQlModel;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Key;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * A file of a query language: a query console's input. Its text is the view provider's as it is now (the input
 * changes while the console is open). The persistence model its names resolve in is kept under PERSISTENCE_MODEL_KEY.
 */
public class QlFile extends PsiFileBase {
  public static final Key<AbstractQlModel> PERSISTENCE_MODEL_KEY = Key.create("QL_PERSISTENCE_MODEL");

  public QlFile(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider, language);
  }

  @Override
  public String getText() {
    return getViewProvider().getContents().toString();
  }

  @Override
  public int getTextLength() {
    return getViewProvider().getContents().length();
  }
}
