// Host stand-in: a namespace descriptor; without a schema it describes no tag.
package com.intellij.xml.impl.schema;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform's schema descriptor, this one reads no schema, so each lookup finds nothing.
 */
public class XmlNSDescriptorImpl implements XmlNSDescriptor {
  @Nullable
  @Override
  public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
    return null;
  }

  @NotNull
  @Override
  public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument document) {
    return XmlElementDescriptor.EMPTY_ARRAY;
  }
}
