// Host stand-in: a property of a Java bean, known by its getter or setter.
package com.intellij.psi.impl.beanProperties;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

public class BeanProperty {
  private final PsiMethod myMethod;

  protected BeanProperty(@NotNull PsiMethod method) {
    myMethod = method;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  /** getFirstName and setFirstName give firstName. */
  @NotNull
  public String getName() {
    String name = myMethod.getName();
    String property = name.startsWith("is") ? name.substring(2) : name.length() > 3 ? name.substring(3) : name;
    return property.isEmpty() ? property : Character.toLowerCase(property.charAt(0)) + property.substring(1);
  }
}
