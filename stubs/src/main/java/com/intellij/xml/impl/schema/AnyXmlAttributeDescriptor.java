// Host stand-in: describes an attribute by its name alone, allowing any value.
package com.intellij.xml.impl.schema;

import com.intellij.xml.XmlAttributeDescriptor;
import org.jetbrains.annotations.NotNull;

public class AnyXmlAttributeDescriptor implements XmlAttributeDescriptor {
  private final String myAttributeName;

  public AnyXmlAttributeDescriptor(@NotNull String attributeName) {
    myAttributeName = attributeName;
  }

  @NotNull
  @Override
  public String getName() {
    return myAttributeName;
  }

  @Override
  public String toString() {
    return myAttributeName;
  }
}
