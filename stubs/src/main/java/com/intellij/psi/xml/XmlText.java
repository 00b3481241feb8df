// Host stand-in: text in the content of a tag.
package com.intellij.psi.xml;

public interface XmlText extends XmlTagChild {
  String getValue();
}
