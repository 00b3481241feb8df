// Host stand-in: describes the annotation-model elements of one kind of Java member: the element class (made from the
// member by its one-argument constructor) and the annotations a member must carry to have one.
package com.intellij.jam.reflect;

import com.intellij.jam.JamElement;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class JamMemberMeta<Psi extends PsiModifierListOwner, Jam extends JamElement> {
  private final Class<Jam> myJamClass;
  private final List<JamAnnotationMeta> myAnnotations = new ArrayList<>();

  protected JamMemberMeta(@NotNull Class<Jam> jamClass) {
    myJamClass = jamClass;
  }

  @NotNull
  public List<JamAnnotationMeta> getAnnotations() {
    return myAnnotations;
  }

  protected void doAddAnnotation(@NotNull JamAnnotationMeta meta) {
    myAnnotations.add(meta);
  }

  /** The element for the member, when the member is of this kind and carries every annotation; else null. */
  @Nullable
  public Jam createJamElement(@NotNull PsiModifierListOwner member) {
    for (JamAnnotationMeta annotation : myAnnotations) {
      if (annotation.getAnnotation(member) == null) return null;
    }
    for (Constructor<?> constructor : myJamClass.getConstructors()) {
      if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(member)) {
        try {
          return myJamClass.cast(constructor.newInstance(member));
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return null;
  }
}
