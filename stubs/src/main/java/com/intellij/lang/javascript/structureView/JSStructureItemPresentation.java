// Host stand-in: how an element of the script language shows in the structure view: its name (or a name for an
// anonymous one).
package com.intellij.lang.javascript.structureView;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStructureItemPresentation implements ItemPresentation {
  protected final JSStructureViewElement myElement;

  public JSStructureItemPresentation(@NotNull JSStructureViewElement element) {
    myElement = element;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    return buildPresentationForElement(myElement.getValue());
  }

  @Nullable
  @Override
  public String getLocationString() {
    return null;
  }

  protected String buildPresentationForElement(PsiElement element) {
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    return name != null ? name : getAnonymousName(element);
  }

  /** The name shown for an element without one. */
  @NotNull
  protected static String getAnonymousName(@NotNull PsiElement element) {
    return "<anonymous>";
  }
}
