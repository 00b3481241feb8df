// Host stand-in: an attribute of an XML tag.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlAttribute extends XmlElement {
  /** The qualified name, e.g. "th:text". */
  @NotNull
  String getName();

  @NotNull
  String getLocalName();

  /** The namespace of the attribute's prefix; "" for an attribute without prefix. */
  @NotNull
  String getNamespace();

  @Nullable
  String getValue();

  @Nullable
  XmlAttributeValue getValueElement();

  @Override
  XmlTag getParent();
}
