// Host stand-in: an object type of the type model: its members (properties, call and index signatures).
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface JSRecordType extends JSType {
  interface TypeMember {
    /** The element the member was declared by, if any. */
    @Nullable
    PsiElement getSource();

    boolean isEquivalentTo(@NotNull TypeMember member, boolean allowResolve);
  }

  interface PropertySignature extends TypeMember {
    @NotNull
    String getMemberName();

    @Nullable
    JSType getType();

    boolean isOptional();
  }

  interface CallSignature extends TypeMember {
    boolean hasNew();

    @NotNull
    JSType getFunctionType();
  }

  interface IndexSignature extends TypeMember {
    @Nullable
    JSType getMemberType();
  }

  @NotNull
  List<TypeMember> getTypeMembers();

  default boolean hasProperty(@NotNull String name) {
    for (TypeMember member : getTypeMembers()) {
      if (member instanceof PropertySignature && name.equals(((PropertySignature)member).getMemberName())) return true;
    }
    return false;
  }
}
