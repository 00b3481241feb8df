// Host stand-in: describes an annotation, by qualified name, in the annotation model.
package com.intellij.jam.reflect;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamAnnotationMeta {
  private final String myAnnoName;

  public JamAnnotationMeta(@NotNull @NonNls String annoName) {
    myAnnoName = annoName;
  }

  @NotNull
  public String getAnnoName() {
    return myAnnoName;
  }

  /** The annotation on the element itself. */
  @Nullable
  public PsiAnnotation getAnnotation(@Nullable PsiModifierListOwner owner) {
    PsiModifierList modifierList = owner == null ? null : owner.getModifierList();
    return modifierList == null ? null : modifierList.findAnnotation(myAnnoName);
  }

  @NotNull
  public <T> JamStringAttributeElement<T> getAttribute(@Nullable PsiModifierListOwner owner, @NotNull JamStringAttributeMeta.Single<T> meta) {
    return meta.getJam(getAnnotation(owner));
  }
}
