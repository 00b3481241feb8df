// Host stand-in: a <bean> of a bean configuration file.
package com.intellij.spring.model.xml.beans;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

public interface SpringBean extends DomSpringBean {
  GenericAttributeValue<String> getId();

  @Attribute("class")
  GenericAttributeValue<com.intellij.psi.PsiClass> getClazz();

  List<ConstructorArg> getConstructorArgs();

  List<SpringProperty> getProperties();

  @Override
  default com.intellij.psi.PsiClass getBeanClass() {
    return getClazz().getValue();
  }
}
