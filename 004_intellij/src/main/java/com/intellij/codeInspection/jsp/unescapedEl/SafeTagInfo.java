package com.intellij.codeInspection.jsp.unescapedEl;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * A place where unescaped output is safe: the tags of a namespace, one tag of it, or one attribute of that tag. With
 * fix set, the tag is also offered to wrap unescaped expressions in, its attribute taking the expression.
 */
public class SafeTagInfo {
  @NonNls public String namespace;
  @NonNls public String name;
  @NonNls public String attribute;
  public boolean fix;

  public SafeTagInfo() {
  }

  public SafeTagInfo(@Nullable String namespace, @Nullable String name, @Nullable String attribute, boolean fix) {
    this.namespace = namespace;
    this.name = name;
    this.attribute = attribute;
    this.fix = fix;
  }

  /** Whether the attribute lies in this place: its tag is in the namespace and, where given, has the name and attribute. */
  public boolean matchAttribute(XmlAttribute xmlAttribute) {
    final XmlTag tag = xmlAttribute.getParent();
    if (tag == null || namespace == null || !namespace.equals(tag.getNamespace())) return false;
    if (name != null && !name.equals(tag.getLocalName())) return false;
    return attribute == null || attribute.equals(xmlAttribute.getLocalName());
  }
}
