// Host stand-in: an element with a name, shown in lists by its presentation.
package com.intellij.lang.javascript.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

public interface JSNamedElement extends JSElement, PsiNamedElement {
  /** The name, located by the element's file. */
  @Nullable
  default ItemPresentation getPresentation() {
    JSNamedElement element = this;
    return new ItemPresentation() {
      @Nullable
      @Override
      public String getPresentableText() {
        return element.getName();
      }

      @Nullable
      @Override
      public String getLocationString() {
        PsiFile file = element.getContainingFile();
        return file == null ? null : file.getName();
      }
    };
  }
}
