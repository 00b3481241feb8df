// Host stand-in: a Java type.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import org.jetbrains.annotations.NotNull;

public abstract class PsiType {
  public static final PsiType[] EMPTY_ARRAY = new PsiType[0];
  public static final PsiPrimitiveType INT = new PsiPrimitiveType("int");
  public static final PsiPrimitiveType BOOLEAN = new PsiPrimitiveType("boolean");
  public static final PsiPrimitiveType VOID = new PsiPrimitiveType("void");
  public static final PsiPrimitiveType LONG = new PsiPrimitiveType("long");
  public static final PsiPrimitiveType DOUBLE = new PsiPrimitiveType("double");
  /** The type of null. */
  public static final PsiPrimitiveType NULL = new PsiPrimitiveType("null");

  @NotNull
  public abstract String getCanonicalText();

  @NotNull
  public String getPresentableText() {
    return getCanonicalText();
  }

  public boolean isValid() {
    return true;
  }

  /** Whether a value of the given type can be assigned to this type (same type, or a class type inheriting it). */
  public boolean isAssignableFrom(@NotNull PsiType type) {
    // Only equal types and class inheritance count in this stub, so int is not assignable to long
    // nor null to a class type, unlike IntelliJ, which follows Java's assignment conversions.
    if (equals(type)) return true;
    if (this instanceof PsiClassType && type instanceof PsiClassType) {
      PsiClass base = ((PsiClassType)this).resolve();
      PsiClass derived = ((PsiClassType)type).resolve();
      return base != null && derived != null && base.getQualifiedName() != null && InheritanceUtil.isInheritor(derived, base.getQualifiedName());
    }
    return false;
  }

  @NotNull
  public static PsiClassType getJavaLangObject(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return JavaPsiFacade.getElementFactory(manager.getProject()).createTypeByFQClassName(CommonClassNames.JAVA_LANG_OBJECT, scope);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiType && o.getClass() == getClass() && ((PsiType)o).getCanonicalText().equals(getCanonicalText());
  }

  @Override
  public int hashCode() {
    return getCanonicalText().hashCode();
  }

  @Override
  public String toString() {
    return "PsiType:" + getPresentableText();
  }
}
