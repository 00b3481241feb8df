// Host stand-in: the document of an XML file.
package com.intellij.psi.xml;

import org.jetbrains.annotations.Nullable;

public interface XmlDocument extends XmlElement {
  @Nullable
  XmlTag getRootTag();
}
