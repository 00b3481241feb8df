// Host stand-in: a parameter list not backed by source, holding the parameters it is given.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import org.jetbrains.annotations.NotNull;

public class LightParameterListBuilder extends UserDataHolderBase implements PsiParameterList {
  private final PsiElement myParent;
  private final PsiParameter[] myParameters;

  /**
   * The parameters are fixed here when the list is built, where the host's builder starts empty
   * and takes them by addParameter.
   */
  public LightParameterListBuilder(@NotNull PsiElement parent, @NotNull PsiParameter[] parameters) {
    myParent = parent;
    myParameters = parameters;
  }

  @NotNull
  @Override
  public PsiParameter[] getParameters() {
    return myParameters;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }
}
