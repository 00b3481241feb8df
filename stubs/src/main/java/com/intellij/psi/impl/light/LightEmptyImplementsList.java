// Host stand-in: an empty implements list.
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.impl.PsiElementBase;
import org.jetbrains.annotations.NotNull;

/**
 * Always reports no implemented types and keeps only the manager.
 */
public class LightEmptyImplementsList extends PsiElementBase implements PsiReferenceList {
  private final PsiManager myManager;

  public LightEmptyImplementsList(@NotNull PsiManager manager) {
    myManager = manager;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  @Override
  public PsiClassType[] getReferencedTypes() {
    return PsiClassType.EMPTY_ARRAY;
  }
}
