// Host stand-in: shows an element in a list: its text and the text of its container.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public abstract class PsiElementListCellRenderer<T extends PsiElement> {
  public abstract String getElementText(T element);

  @Nullable
  protected abstract String getContainerText(T element, String name);
}
