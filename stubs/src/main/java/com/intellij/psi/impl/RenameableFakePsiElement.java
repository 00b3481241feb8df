// Host stand-in: an element with no text of its own that stands at a parent element and can be renamed.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class RenameableFakePsiElement extends PsiElementBase implements PsiNamedElement {
  private final PsiElement myParent;

  protected RenameableFakePsiElement(@NotNull PsiElement parent) {
    myParent = parent;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public abstract String getName();

  public abstract String getTypeName();

  @Nullable
  public abstract Icon getIcon();

  @Override
  public String toString() {
    return getTypeName() + ":" + getName();
  }
}
