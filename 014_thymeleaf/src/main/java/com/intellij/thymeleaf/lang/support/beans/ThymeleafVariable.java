package com.intellij.thymeleaf.lang.support.beans;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;

import icons.ThymeleafIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A variable an expression can name that has no declaration of its own in the expression; it stands at the element
 * that introduces it (its navigation element).
 */
public class ThymeleafVariable extends RenameableFakePsiElement implements PsiVariable, ThymeleafExpressionVariable {
  @NotNull private final String myName;
  @NotNull private final PsiType myType;
  @NotNull private final PsiElement myNavigationElement;

  public ThymeleafVariable(@NotNull String name, @NotNull PsiType type, @NotNull PsiElement navigationElement) {
    super(navigationElement);
    myName = name;
    myType = type;
    myNavigationElement = navigationElement;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @NotNull
  public PsiType getType() {
    return myType;
  }

  @Override
  @NotNull
  public PsiElement getNavigationElement() {
    return myNavigationElement;
  }

  @Override
  public String getTypeName() {
    return "variable";
  }

  @Override
  public Icon getIcon() {
    return ThymeleafIcons.Thymeleaf;
  }

  /**
   * A plain variable has no members besides those of its type.
   */
  @Override
  public boolean processDeclarations(@NotNull ThymeleafElementProcessor processor) {
    return true;
  }
}
