// Host stand-in: helpers for reading and editing server configuration XML.
package com.intellij.javaee.oss.util;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigBase {
  /** The first child of that name whose attribute has that value, or null. */
  @Nullable
  public static Element getChild(@NotNull Element parent, @NotNull String name, @NotNull String attributeName, String attributeValue) {
    for (Element child : getChildren(parent, name)) {
      if (attributeValue != null && attributeValue.equals(child.getAttributeValue(attributeName))) return child;
    }
    return null;
  }

  /** The first child of that name; a new one is added when there is none. */
  @NotNull
  public static Element getOrCreateChild(@NotNull Element parent, @NotNull String name) {
    Element child = parent.getChild(name);
    if (child == null) {
      child = new Element(name);
      parent.addContent(child);
    }
    return child;
  }

  @NotNull
  public static List<Element> getChildren(@NotNull Element parent, @NotNull String name) {
    List<Element> result = new ArrayList<>();
    for (Object child : parent.getChildren(name)) result.add((Element)child);
    return result;
  }
}
