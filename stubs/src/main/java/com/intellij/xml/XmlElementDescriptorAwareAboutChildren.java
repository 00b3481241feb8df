// Host stand-in: a tag descriptor that says which namespaces its children may come from.
package com.intellij.xml;

import com.intellij.psi.xml.XmlTag;

public interface XmlElementDescriptorAwareAboutChildren {
  boolean allowElementsFromNamespace(String namespace, XmlTag context);
}
