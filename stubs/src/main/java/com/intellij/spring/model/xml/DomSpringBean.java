// Host stand-in: a bean declared in a bean configuration file.
package com.intellij.spring.model.xml;

import com.intellij.psi.PsiElement;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.Nullable;

public interface DomSpringBean extends DomElement, CommonSpringBean {
  /** The element that names the bean (its id attribute); null when it has none. */
  @Nullable
  default PsiElement getIdentifyingPsiElement() {
    return getXmlTag() == null || getXmlTag().getAttribute("id") == null ? null : getXmlTag().getAttribute("id").getValueElement();
  }

  @Nullable
  @Override
  default com.intellij.psi.PsiClass getBeanClass() {
    return null;
  }
}
