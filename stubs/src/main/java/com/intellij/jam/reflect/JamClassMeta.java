// Host stand-in: describes the annotation-model elements of classes.
package com.intellij.jam.reflect;

import com.intellij.jam.JamElement;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class JamClassMeta<Jam extends JamElement> extends JamMemberMeta<PsiClass, Jam> {
  public JamClassMeta(@NotNull Class<Jam> jamClass) {
    super(jamClass);
  }

  @NotNull
  public JamClassMeta<Jam> addAnnotation(@NotNull JamAnnotationMeta meta) {
    doAddAnnotation(meta);
    return this;
  }
}
