// Host stand-in: an XML tag.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends XmlElement, XmlTagChild {
  XmlTag[] EMPTY = new XmlTag[0];

  /** The qualified name, e.g. "th:block". */
  @NotNull
  String getName();

  /** The name without its prefix, e.g. "block" for "th:block". */
  @NotNull
  default String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  /** The prefix of the name, e.g. "th" for "th:block"; "" when it has none. */
  @NotNull
  default String getNamespacePrefix() {
    return com.intellij.xml.util.XmlUtil.findPrefixByQualifiedName(getName());
  }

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
  default XmlAttribute getAttribute(@NotNull String qualifiedName) {
    for (XmlAttribute attribute : getAttributes()) {
      if (attribute.getName().equals(qualifiedName)) return attribute;
    }
    return null;
  }

  @NotNull
  XmlAttribute[] getAttributes();

  /** The child tags of a local name in a namespace. */
  @NotNull
  default XmlTag[] findSubTags(@NotNull String localName, @Nullable String namespace) {
    java.util.List<XmlTag> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement child : getChildren()) {
      if (child instanceof XmlTag && localName.equals(((XmlTag)child).getLocalName()) &&
          (namespace == null || namespace.equals(((XmlTag)child).getNamespace()))) {
        result.add((XmlTag)child);
      }
    }
    return result.toArray(EMPTY);
  }

  /** The attribute of a local name in a namespace ("" for an attribute without prefix). */
  @Nullable
  default XmlAttribute getAttribute(@NotNull String localName, @Nullable String namespace) {
    for (XmlAttribute attribute : getAttributes()) {
      if (attribute.getLocalName().equals(localName) && attribute.getNamespace().equals(namespace == null ? "" : namespace)) return attribute;
    }
    return null;
  }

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

  /** The tag's descriptor (from its schema, tag library or DTD); null when unknown. */
  @Nullable
  default com.intellij.xml.XmlElementDescriptor getDescriptor() {
    return null;
  }

  /** Sets the attribute's value, adding the attribute when the tag lacks it. */
  default XmlAttribute setAttribute(@NotNull String qualifiedName, @NotNull String value) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot change " + this);
  }

  /** Whether the tag has no content. */
  default boolean isEmpty() {
    return getValue().getChildren().length == 0;
  }

  /** The namespaces bound where the tag stands. */
  @NotNull
  default String[] knownNamespaces() {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (XmlTag tag = this; tag != null; tag = tag.getParentTag()) {
      for (XmlAttribute attribute : tag.getAttributes()) {
        if ((attribute.getName().equals("xmlns") || attribute.getName().startsWith("xmlns:")) && !result.contains(attribute.getValue())) {
          result.add(attribute.getValue());
        }
      }
    }
    return result.toArray(new String[0]);
  }
}
