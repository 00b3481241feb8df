// Host stand-in: a <constructor-arg> of a bean.
package com.intellij.spring.model.xml.beans;

import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import org.jetbrains.annotations.NotNull;

public interface ConstructorArg extends SpringElementsHolder {
  @Attribute("class")
  GenericAttributeValue<com.intellij.psi.PsiClass> getValueClass();

  /** Whether the argument's value (a bean of a class) can be given where the type is asked. */
  default boolean isAssignable(@NotNull PsiType type) {
    com.intellij.psi.PsiClass aClass = getValueClass().getValue();
    return aClass != null && type instanceof PsiClassType && InheritanceUtil.isInheritor(aClass, type.getCanonicalText());
  }
}
