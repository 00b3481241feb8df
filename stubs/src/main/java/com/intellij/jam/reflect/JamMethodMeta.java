// Host stand-in: describes the annotation-model elements of methods.
package com.intellij.jam.reflect;

import com.intellij.jam.JamElement;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

public class JamMethodMeta<Jam extends JamElement> extends JamMemberMeta<PsiMethod, Jam> {
  public JamMethodMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }

  @NotNull
  public JamMethodMeta<Jam> addAnnotation(@NotNull JamAnnotationMeta meta) {
    doAddAnnotation(meta);
    return this;
  }
}
