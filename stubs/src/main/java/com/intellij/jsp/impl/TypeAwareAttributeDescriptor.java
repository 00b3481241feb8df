// Host stand-in: an attribute descriptor that knows its attribute's Java type.
package com.intellij.jsp.impl;

import com.intellij.xml.XmlAttributeDescriptor;
import org.jetbrains.annotations.Nullable;

public interface TypeAwareAttributeDescriptor extends XmlAttributeDescriptor {
  @Nullable
  String getType();
}
