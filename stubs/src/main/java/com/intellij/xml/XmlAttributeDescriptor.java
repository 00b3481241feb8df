// Host stand-in: describes an attribute a tag may have.
package com.intellij.xml;

import org.jetbrains.annotations.NotNull;

public interface XmlAttributeDescriptor {
  XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];

  @NotNull
  String getName();
}
