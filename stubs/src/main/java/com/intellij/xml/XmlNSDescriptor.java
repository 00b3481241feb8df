// Host stand-in: describes the tags of a namespace.
package com.intellij.xml;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlNSDescriptor {
  @Nullable
  XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag);

  @NotNull
  XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument document);
}
