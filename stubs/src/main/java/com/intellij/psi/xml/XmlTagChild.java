// Host stand-in: something in the content of a tag: text, a sub-tag, a scriptlet.
package com.intellij.psi.xml;

import com.intellij.util.IncorrectOperationException;

public interface XmlTagChild extends XmlElement {
  default void delete() throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot delete " + this);
  }
}
