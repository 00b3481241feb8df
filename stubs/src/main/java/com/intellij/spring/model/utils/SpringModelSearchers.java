// Host stand-in: searches the beans of a bean model.
package com.intellij.spring.model.utils;

import com.intellij.psi.PsiClass;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SpringModelSearchers {
  @NotNull
  public static List<SpringBeanPointer> findBeans(@NotNull SpringModel model, @NotNull SpringModelSearchParameters.BeanClass parameters) {
    List<SpringBeanPointer> result = new ArrayList<>();
    String className = parameters.getSearchClass().getQualifiedName();
    for (SpringBeanPointer<?> pointer : model.getAllCommonBeans()) {
      PsiClass beanClass = pointer.getBeanClass();
      if (className != null && InheritanceUtil.isInheritor(beanClass, className)) result.add(pointer);
    }
    return result;
  }
}
