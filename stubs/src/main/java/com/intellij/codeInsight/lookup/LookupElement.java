// Host stand-in: a completion variant.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LookupElement {
  @NotNull
  public abstract String getLookupString();

  /** What the variant stands for (an element, or its text). */
  @NotNull
  public Object getObject() {
    return this;
  }

  /** The element the variant stands for, or null. */
  @Nullable
  public PsiElement getPsiElement() {
    Object object = getObject();
    return object instanceof PsiElement ? (PsiElement)object : null;
  }

  /** Fills how the variant shows: by default its lookup string. */
  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(getLookupString());
  }

  /** Changes the text after the variant was inserted; by default nothing. */
  public void handleInsert(@NotNull com.intellij.codeInsight.completion.InsertionContext context) {
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
