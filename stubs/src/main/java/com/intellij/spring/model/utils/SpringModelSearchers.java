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
  /** The bean of the model with the name (its id). */
  @org.jetbrains.annotations.Nullable
  public static SpringBeanPointer<?> findBean(@NotNull SpringModel model, @NotNull String beanName) {
    for (SpringBeanPointer<?> pointer : model.getAllCommonBeans()) {
      com.intellij.spring.model.CommonSpringBean bean = pointer.getSpringBean();
      // Only beans declared in XML are matched here, and only by their id; IntelliJ's search also
      // finds beans by name or alias and beans not declared in XML.
      if (bean instanceof com.intellij.spring.model.xml.beans.SpringBean &&
          beanName.equals(((com.intellij.spring.model.xml.beans.SpringBean)bean).getId().getStringValue())) {
        return pointer;
      }
    }
    return null;
  }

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
