// Host stand-in: describes a string attribute of an annotation.
package com.intellij.jam.reflect;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiAnnotation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JamStringAttributeMeta<T> extends JamAttributeMeta<T> {
  protected JamStringAttributeMeta(@NotNull String attributeName) {
    super(attributeName);
  }

  /** An attribute holding one string. */
  public static class Single<T> extends JamStringAttributeMeta<JamStringAttributeElement<T>> {
    public Single(@NotNull String attributeName) {
      super(attributeName);
    }

    @NotNull
    public JamStringAttributeElement<T> getJam(@Nullable PsiAnnotation annotation) {
      return new JamStringAttributeElement<>(annotation == null ? null : annotation.findAttributeValue(getAttributeName()));
    }
  }
}
