// Host stand-in: a parameter not backed by source, holding its name and type.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only a name, a type and a scope, and getParent returns that scope.
 */
public class LightParameter extends UserDataHolderBase implements PsiParameter {
  private final String myName;
  private final PsiType myType;
  private final PsiElement myDeclarationScope;

  public LightParameter(@NotNull String name, @NotNull PsiType type, @NotNull PsiElement declarationScope) {
    myName = name;
    myType = type;
    myDeclarationScope = declarationScope;
  }

  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public PsiType getType() {
    return myType;
  }

  @Override
  public PsiElement getParent() {
    return myDeclarationScope;
  }
}
