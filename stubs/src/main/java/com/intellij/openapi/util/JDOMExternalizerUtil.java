// Host stand-in: helpers that store values as <tag value="..."/> children of an element.
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JDOMExternalizerUtil {
  private JDOMExternalizerUtil() {
  }

  @NotNull
  public static Element addElementWithValueAttribute(@NotNull Element parent, @NotNull String childTagName, @Nullable String attrValue) {
    Element element = new Element(childTagName);
    if (attrValue != null) element.setAttribute("value", attrValue);
    parent.addContent(element);
    return element;
  }

  @Nullable
  public static String getFirstChildValueAttribute(@NotNull Element parent, @NotNull String childTagName) {
    Element element = parent.getChild(childTagName);
    return element == null ? null : element.getAttributeValue("value");
  }

  /** Writes <option name="..." value="..."/>. */
  public static void writeField(@NotNull Element root, @NotNull String fieldName, @Nullable String value) {
    Element element = new Element("option");
    element.setAttribute("name", fieldName);
    if (value != null) element.setAttribute("value", value);
    root.addContent(element);
  }

  /** Reads the value of <option name="..." value="..."/>, or null. */
  @Nullable
  public static String readField(@NotNull Element parent, @NotNull String fieldName) {
    for (Object o : parent.getChildren("option")) {
      Element element = (Element)o;
      if (fieldName.equals(element.getAttributeValue("name"))) return element.getAttributeValue("value");
    }
    return null;
  }
}
