// Host stand-in: where parameter info was asked for, and the items the popup is to show.
package com.intellij.lang.parameterInfo;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CreateParameterInfoContext {
  @NotNull
  Project getProject();

  @NotNull
  PsiFile getFile();

  @NotNull
  Editor getEditor();

  int getOffset();

  @Nullable
  Object[] getItemsToShow();

  void setItemsToShow(@Nullable Object[] items);
}
