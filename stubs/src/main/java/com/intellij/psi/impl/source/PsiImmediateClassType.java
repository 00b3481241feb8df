// Host stand-in: a class type made of a resolved class and a substitutor for its type parameters.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PsiImmediateClassType extends PsiClassType {
  private final PsiClass myClass;
  private final PsiSubstitutor mySubstitutor;

  public PsiImmediateClassType(@NotNull PsiClass aClass, @NotNull PsiSubstitutor substitutor) {
    myClass = aClass;
    mySubstitutor = substitutor;
  }

  @NotNull
  @Override
  public PsiClass resolve() {
    return myClass;
  }

  @NotNull
  @Override
  public ClassResolveResult resolveGenerics() {
    return new ClassResolveResult() {
      @Override
      public PsiClass getElement() {
        return myClass;
      }

      @NotNull
      @Override
      public PsiSubstitutor getSubstitutor() {
        return mySubstitutor;
      }
    };
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    // Type parameters and classes without a qualified name use their short name, and null type
    // arguments are left out of the brackets.
    String name = myClass instanceof PsiTypeParameter || myClass.getQualifiedName() == null ? myClass.getName() : myClass.getQualifiedName();
    List<String> arguments = new ArrayList<>();
    for (PsiType type : getParameters()) {
      if (type != null) arguments.add(type.getCanonicalText());
    }
    return arguments.isEmpty() ? String.valueOf(name) : name + "<" + String.join(", ", arguments) + ">";
  }
}
