// Host stand-in: an XML tag.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends XmlElement {
  XmlTag[] EMPTY = new XmlTag[0];

  /** The qualified name, e.g. "th:block". */
  @NotNull
  String getName();

  @NotNull
  String getLocalName();

  @NotNull
  String getNamespacePrefix();

  /** The namespace the tag's prefix is bound to; "" when none. */
  @NotNull
  String getNamespace();

  /** The namespace bound to a prefix where the tag stands ("" for an unbound prefix). */
  @NotNull
  String getNamespaceByPrefix(@NotNull String prefix);

  /** The prefix bound to a namespace where the tag stands; null when none is. */
  @Nullable
  String getPrefixByNamespace(@NotNull String namespace);

  @Nullable
  XmlAttribute getAttribute(@NotNull String qualifiedName);

  @NotNull
  XmlAttribute[] getAttributes();

  @Nullable
  default String getAttributeValue(@NotNull String qualifiedName) {
    XmlAttribute attribute = getAttribute(qualifiedName);
    return attribute == null ? null : attribute.getValue();
  }

  @Nullable
  XmlTag getParentTag();

  @NotNull
  XmlTag[] getSubTags();

  /** The content between the start and the end tag. */
  @NotNull
  XmlTagValue getValue();
}
