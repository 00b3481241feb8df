// Host stand-in: an element inside a bean (a property, a constructor argument).
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.Nullable;

public interface SpringElementsHolder extends DomElement {
  /** The bean the element belongs to. */
  @Nullable
  default SpringBean getBean() {
    return getParentOfType(SpringBean.class, true);
  }
}
